/*
 * Keeps a five-entry ranking of names and scores, shown as label pairs. addScore overwrites one
 * entry with a higher score, rebuilds the labels and serializes the whole dialog to scores.dat,
 * which MainWindow reads back at start.
 */
import java.awt.GridLayout;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Standardowe okno wyświetlające systuację rankingową na tle 
 * pięciu największych wyników całości.
 */
public class ScoreDialog extends JDialog implements Serializable {
	String names[];
	int scores[];
	JLabel [] lnames;
	JLabel [] lscores;
	/**
	 * Tworzy nowy ranking
	 */
	public ScoreDialog(){
		super();
		this.setTitle("Najlepsze wyniki");
		this.setResizable(false);
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		// Five rows holding ten components make GridLayout use two columns, so each name sits
		// beside its score.
		this.setLayout(new GridLayout(5,1));
		names = new String[5];
		scores = new int[5];
		lnames = new JLabel[5];
		lscores = new JLabel[5];
		// Only slot 0 is preset; the other names are null with score 0, so those rows start blank
		// beside "[0]".
		names[0] = "Kubica";
		scores[0] = 7;
		for (int i=0;i<5;i++) {
			add(lnames[i] = new JLabel(names[i]));
			add(lscores[i] = new JLabel("[" + scores[i] + "]"));
		}
	}
	/**
	 * Dodaje wynik do rankingu
	 * @param name nazwa gracza
	 * @param points wynik
	 */
	public void addScore(String name, int points)
	{
		boolean check = false;
		int index = 0;
		if (name == null||"".equals(name)) name = "Anonymus";
		for (int i=0;i<5;i++) {
			// Example: scores {7,0,0,0,0} and points 5 give index 1, since 5 is not above 7 and
			// later zeros are not below scores[1].
			if (points>scores[i] && scores[i]<scores[index]) index = i;
			check = true;
		}
		if (check && points > scores[index]){
			scores[index] = points;
			names[index] = name;
		} else return;
		SwingUtilities.invokeLater(new Runnable(){
		public void run(){
			// All ten labels are removed and re-added in order to keep names paired with scores in
			// the grid.
			for (int i=0;i<5;i++) { 
				remove(lnames[i]);
				remove(lscores[i]);
			}
			for (int i=0;i<5;i++) {
				add(lnames[i] = new JLabel(names[i]));
				add(lscores[i] = new JLabel("[" + scores[i] + "]"));
			}
			validate();
			// Any exception while writing scores.dat is dropped without notice.
			try {
				ObjectOutputStream out;
				out = new ObjectOutputStream(new FileOutputStream("scores.dat"));
				out.writeObject(ScoreDialog.this);
				out.close();
			}catch(Exception e){}
		}});
	}
	
}
