import java.awt.Color;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Stół gry z trzema siatkami: planszą (tablepane), tacą z elementami
 * do wstawienia (tray) oraz podglądem kolejnych elementów (next).
*/
public final class Table extends JPanel {
	Tablepane tablepane;
	Tablepane tray;
	Tablepane next;
	int points = 0;
	JLabel label;
	/**
	 * Tworzy nowy stół z wszystkimi ramami oraz startem w
	 * określonej pozycji
	 */
	public Table()
	{
		// With a null layout every child is placed by setBounds, sized to fit the 800x635 frame in
		// MainWindow.
		setLayout(null);
		setBackground(new Color(0.5f,0.5f,0.5f));
		
		tablepane = new Tablepane(12, 12);
		tablepane.setBounds(0,0,650,600);
		// The source sits at (6,11) and a first pipe touching side 0 at (7,10). MenuListener
		// leaves both cells alone when filling the board.
		tablepane.addHex(6,11,new Hex("source"));
		tablepane.addHex(7,10,new Hex(0));
		tray = new Tablepane(1,5);
		tray.setBounds(670,90,100,500);
		for (int i=0; i<5; i++)
			tray.addHex(0,i,new Hex());
		// The first tray slot is preselected, so a board click can place a piece at once.
		tray.setred(0,1);
		next = new Tablepane(2,1);
		for (int i=0;i<2;i++) next.addHex(i,0,new Hex());
		next.setBounds(670,405,100,100);
		
		ImageIcon icon = createImageIcon("polishplumber.png", "wallpaper");
		label = new JLabel(icon);
		this.add(label);
		label.setBounds(200,70,400,400);
		label.setVisible(false);
		
		add(tablepane);
		add(tray);
		add(next);
	}
	protected ImageIcon createImageIcon(String path, String description) {
		URL imgURL = this.getClass().getResource(path);
		if (imgURL != null) {
		    return new ImageIcon(imgURL, description);
		} else {
		    System.err.println("Couldn't find file: " + path);
		    return null;
		}
	}
}
