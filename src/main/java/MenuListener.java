/*
 * Handles every menu command by comparing the clicked item's text, and restarts games through
 * newgame. newgame stops and joins the running Main.water, then queues three tasks on the Swing
 * event thread, which run in that order: swap in a fresh Table and reset the score label,
 * optionally fill the board, then create and start a new Water.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Standardowy uniwersalny <i>MenuListener</i>.
 * Reagujący na wszystkie zdarzenia z menu.
 */
public final class MenuListener implements ActionListener {
	/**
	 * Kept between calls, so Restart reuses the last Pusta or Pełna choice; it starts false,
	 * giving an empty board.
	 */
	public boolean kind; // true - nowa gra z planszą wypełnioną elementami
	public void actionPerformed(ActionEvent e){
		JMenuItem source = (JMenuItem)(e.getSource());
		String name = source.getText();
		if (name.equals("Pusta")) {kind = false; newgame();};
		if (name.equals("Pełna")) {kind = true; newgame();};
		if (name.equals("Restart")) newgame();
		if (name.equals("Poziom")) Main.window.speed.setVisible(true);
		if (name.equals("Koniec"))System.exit(0);
		if (name.equals("Najlepsze wyniki"))Main.window.score.setVisible(true);
		if (name.equals("Instrukcje")) {
			JOptionPane.showMessageDialog(Main.window,"<html><center>Zdobywaj punkty, utrzymując wodę jak najdłużej w rurach, poprzez<br>przenoszenie i obracanie elementów na stole gry.</html>","Instrukcje",JOptionPane.INFORMATION_MESSAGE);
		}
		if (name.equals("Credits...")) {
			JOptionPane.showMessageDialog(Main.window,"<html><b>Projekt i implementacja</b><br>Jan Przykładowy, 2008</html>","Credits...",JOptionPane.INFORMATION_MESSAGE);
		}
	}
	/**
	 * Rozpoczyna nową grę w raz z nowym obrazem planszy
	 * oraz tablicą puntkową.
	 */
	public void newgame() {
		Main.water.finish();
		// Waits for the old Main.water to end before the board is replaced; any exception here is
		// ignored and the restart goes on.
		try {Main.water.join();} catch(Exception f){}
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				Main.window.all.remove(Main.window.table);
				Main.window.table = new Table();
				Main.window.all.add(Main.window.table);
				Main.window.validate();
				Main.window.wynik.setText("Wynik: " +Main.window.table.points);
				Main.window.wynik.repaint();
			}
		});
		// Queued after the table swap, so it fills the new table; cells (6,11) and (7,10) already
		// hold the source and first pipe placed by the Table constructor.
		if (kind) SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				for (int i=0;i<Main.window.table.tablepane.w; i++)
				for (int j=0; j < Main.window.table.tablepane.h; j++)
				// pola źródła i pierwszej rury zostają nietknięte
				if (!(i==6&&j==11) && !(i==7&&j==10))
				Main.window.table.tablepane.addHex(i,j,new Hex());
			}
		});
		// Queued last, so the new Water starts only once the new board and any filling are in
		// place.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				Main.water = new Water();
				Main.water.start();
			}
		});
	}
}
