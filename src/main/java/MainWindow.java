/*
 * Builds the game window: a menu bar whose items all share one MenuListener, the board (Table) in
 * the centre, and a bottom strip with the score label and a pause button. The menu bar and the
 * button act on the shared Main.water object, and the button also starts a new game once that
 * object reports finished. After the frame is shown, the speed and high-score dialogs are created
 * hidden, the score dialog being read back from scores.dat when possible.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Główne okno programu: menu, plansza gry (<i>Table</i>) oraz dolny
 * pasek z etykietą wyniku i przyciskiem pauzy.
 */
public final class MainWindow extends JFrame
{
	public JMenuBar menuBar;
	JMenu gra;
	JMenu pomoc;
	JMenu nowa;
	JMenuItem menuItem;
	JPanel all;
	JButton button;
	JLabel wynik;
	public Table table;
	MenuListener listener;
	public SpeedDialog speed;
	public ScoreDialog score;
	/**
	 * Tworzy główne okno gry
	 */
	public MainWindow()
	{
		super("Polski hydraulik");
		menuBar = new JMenuBar();
		gra = new JMenu("Gra");
		menuBar.add(gra);
		// Any press on the menu bar pauses Main.water, whatever item is then chosen.
		menuBar.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent m){
				Main.water.pause();
			}
		});
		// One listener serves every item and tells them apart by text, so these labels must match
		// the strings MenuListener compares.
		listener = new MenuListener();
		nowa = new JMenu("Nowa");
		gra.add(nowa);
			menuItem = new JMenuItem("Pusta");
			menuItem.addActionListener(listener);
			nowa.add(menuItem);
			menuItem = new JMenuItem("Pełna");
			menuItem.addActionListener(listener);
			nowa.add(menuItem);
		menuItem = new JMenuItem("Restart");
		menuItem.addActionListener(listener);
		gra.add(menuItem);
		gra.addSeparator();
		menuItem = new JMenuItem("Poziom");
		menuItem.addActionListener(listener);
		gra.add(menuItem);
		menuItem = new JMenuItem("Najlepsze wyniki");
		menuItem.addActionListener(listener);
		gra.add(menuItem);
		gra.addSeparator();
		menuItem = new JMenuItem("Koniec");
		menuItem.addActionListener(listener);
		gra.add(menuItem);
		
		pomoc = new JMenu("Pomoc");
		menuBar.add(pomoc);
		menuItem = new JMenuItem("Instrukcje");
		menuItem.addActionListener(listener);
		pomoc.add(menuItem);
		pomoc.addSeparator();
		menuItem = new JMenuItem("Credits...");
		menuItem.addActionListener(listener);
		pomoc.add(menuItem);
		all = new JPanel( new BorderLayout());
		JPanel bottom = new JPanel(new GridLayout());
		bottom.setBorder(BorderFactory.createLineBorder(Color.black));
		table = new Table();
		table.points = 0;
		// Built from points just set to zero, so it starts as "Wynik: 0"; MenuListener.newgame
		// rewrites it for each new board.
		wynik = new JLabel("Wynik: " + table.points, SwingConstants.CENTER);
		
		bottom.add(wynik);
		button = new JButton("Pauza");
		button.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
			{
				// Locking Main.water makes the suspended check and the go or pause call one step
				// against other code locking the same object, such as SpeedDialog.
				synchronized(Main.water){
					if (Main.water.suspended) {
						Main.water.go();
					} else
						Main.water.pause();
					// Checked after the toggle, so a press on a finished game also starts a new
					// one.
					if (Main.water.finished) listener.newgame();
				}
			}
		});
		bottom.add(button);
		all.add("South", bottom);
		all.add(table);
		setJMenuBar(menuBar);
		add(all);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		setSize(800,635);
		setVisible(true);
		speed = new SpeedDialog();
		speed.setBounds(250,200,300,200);
		speed.setVisible(false);
		ObjectInputStream in;
		// Any failure, whether the file is absent, unreadable or holds another class, falls back
		// to a fresh ScoreDialog.
		try {
		    in = new ObjectInputStream(new FileInputStream ("scores.dat"));
			score = (ScoreDialog) in.readObject();
		}catch (Exception e){
			score = new ScoreDialog();
		}
		score.setBounds(250,200,300,200); 
		score.setVisible(false);
	}
}
