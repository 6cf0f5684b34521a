/*
 * Runs the game loop on its own thread, moving water one cell at a time across the grid held by
 * Main.window.table. pause, go and finish share the suspended and finished flags with run under
 * this object's monitor, and each switches the shown window parts on the Swing event thread. When
 * a pour fails, run asks for a name, records the score and finishes.
 */
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class Water extends Thread {
	int x = 7, y = 10;
	int direction = 0, result = 0;
	public int speed = Main.window.speed.slider.getValue();
	boolean suspended, finished=false;
	/**
	 * Starts suspended, so run waits for go before moving any water.
	 */
	public Water() { pause(); }
	
	public synchronized void pause() {
		suspended = true;
		SwingUtilities.invokeLater(new Runnable() { public void run() {
			Main.window.table.tablepane.setVisible(false);
			Main.window.table.tray.setVisible(false);
			Main.window.table.next.setVisible(false);
			Main.window.table.label.setVisible(true);
			Main.window.button.setText("Start");
			Main.window.button.repaint();
		}});
		}
	
	public synchronized void go() {
		suspended = false;
		notify();
		speed = Main.window.speed.slider.getValue();
		SwingUtilities.invokeLater(new Runnable() { public void run() {
			Main.window.table.tablepane.setVisible(true);
			Main.window.table.tray.setVisible(true);
			Main.window.table.next.setVisible(true);
			Main.window.table.label.setVisible(false);
			Main.window.button.setText("Pauza");
			Main.window.button.repaint();
		}});
	}

	public synchronized void finish() {
		go();
		finished = true;
		SwingUtilities.invokeLater(new Runnable() { public void run() {
			Main.window.button.setText("Nowa gra");
			Main.window.button.repaint();
		}});
	}
	
	public void run() {
		while (!finished) {
			try { 
				synchronized(this) {
					while (suspended) wait();
				}
			} catch (Exception e) { }
			// A higher speed gives a shorter delay: a slider value of 5 gives 200 ms per step.
			try { sleep(1000 / speed); } catch (Exception e) { }
			if (finished) return;
			try {
				// Reaching cell (6,11) ends the game the same way as a failed pour.
				if (x==6 && y==11) throw new Exception();
				result = Main.window.table.tablepane.table[x][y].pour(direction);
				if (result == -1) throw new Exception();
				}
			catch (Exception e) {
				String name = JOptionPane.showInputDialog(
					Main.window, "<html>Twój wynik: "
					+ Main.window.table.points+"<br>Podaj imię...", "Koniec gry!", JOptionPane.INFORMATION_MESSAGE);
				Main.window.score.addScore(name, Main.window.table.points);
				finish();
				return;
			}
			// Each new exit side scores speed+5 and moves to the neighbour on that side. Rows
			// alternate offset by y parity, so some moves change x on only one parity.
			if (result!=direction) {
				SwingUtilities.invokeLater(new Runnable() { public void run() {
					Main.window.table.points += speed+5;
					Main.window.wynik.setText("Wynik: "+Main.window.table.points);
					Main.window.wynik.repaint();
				}});
				if (result==0) {
					if (y%2==0) x--;
					y++;
					// The next cell takes water from the opposite side: leaving by side 0 enters
					// by side 3.
					direction = (3 + result) % 6;
					}
				else if (result==1) {
					if (y%2!=0) x++;
					y++;
					direction = (3 + result) % 6;
					}
				else if (result==2) {
					x++;
					direction = (3 + result) % 6;
					}
				else if (result==3) {
					if (y%2!=0) x++;
					y--;
					direction = (3 + result) % 6;
					}
				else if (result==4) {
					if (y%2==0) x--;
					y--;
					direction = (3 + result) % 6;
					}
				else if (result==5) {
					x--;
					direction = (3 + result) % 6;
					}
			}
		}
	}
}
