import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;

/**
 * Warstwowa siatka do przyjmowania poszczególnych elementów
 * <i>hex</i>. Oprócz samych elementów zawiera warstwę pustych pól
 * oraz warstwę z podświetleniami (zaznaczenie i kursor myszy).
 */
public final class Tablepane extends JLayeredPane{
	/**
	 * Cell geometry: bs is the column width, rows are s*3/2 = 45 px apart, and odd rows are
	 * shifted by bs/2 = 25 px.
	 */
	static final int bs = 51; //baseline
	static final int s = 30;
	int w; 
	int h;
	JLabel focus;
	JLabel set;
	/**
	 * 1000 in both entries means nothing is selected. TableListener tests isset[0] against this
	 * value.
	 */
	int isset[] = new int [2]; //Coordinates of selected element
	Hex[][] table;
	/** 
	 * Tworzy nową warstwową siatkę o podanych wymiarach.
	 * Wypełnia ją pustymi polami i ukrywa podświetlenia poza widokiem.
	 * 
	 * @param x wymiar szerokości
	 * @param y wymiar wysokości
	 */
	public Tablepane(int x, int y)
	{
		TableListener listener = new TableListener();
		this.addMouseMotionListener(listener);
		this.addMouseListener(listener);
		w = x;
		h = y;
		table = new Hex[w][h];
		painttile();
		ImageIcon iset = createImageIcon("red.png", "podświetlenie");
		set = new JLabel(iset);
		set.setBounds(1000,1000,55,64);
		isset[0] = 1000;
		isset[1] = 1000;
		// Layer 3 keeps the highlights above the pipes (layer 1) and the empty tiles (layer 0).
		add(set, new Integer(3), 0);
		ImageIcon ifocus = createImageIcon("blue.png", "podświetlenie");
		focus = new JLabel(ifocus);
		focus.setBounds(1000,1000,55,64);
		add (focus, new Integer(3), 0);
	}
	/**
	 * Wypełnia siatkę obrazkiem pustego sześciokąta.
	 */
	void painttile()
	{
		final ImageIcon web = createImageIcon("empty.png", "pusty sześciokąt");
		for (int i=0; i<w; i++)
		{
			for (int j=0; j<h; j++)
			{
				JLabel label = new JLabel(web);
				// For example, i=2 and j=3 give x=2*51+25=127 and y=3*45=135.
				label.setBounds(i*bs + (j%2)*bs/2,j*s*3/2,bs+4,64);
				add(label , new Integer(0), 1);
			}
		}
		
	}
	/** 
	 * Dodaje nowy <i>hex</i> do siatki
	 *
	 * @param x współrzędna szerokości
	 * @param y współrzędna wysokości
	 * 
	 */
	public void addHex(int x, int y, Hex hex)
	{
		table[x][y] = hex;
		// elems ends at its first null. Each pipe sits 2 px inside its tile, on layer 1.
		for (Hexelem hexelem: hex.elems)
		{
			if (hexelem==null) break;
			hexelem.setBounds(x*bs + (y%2)*bs/2 + 2,y*s*3/2 + 2,bs,60);
			add(hexelem , new Integer(1), 0);
		}
	}
	/**
	 * Ustawia podświetlenie na wskazanym punkcie siatki.
	 * @param x współrzędna szerokości
	 * @param y współrzędna wysokości
	 */
	public void setred(int x, int y)
	{
		// Any point off the grid clears the selection to the 1000 sentinel and hides the mark.
		if (x >= 0 && x < w && y >=0 && y < h) {
			set.setLocation(x*bs + (y%2)*bs/2,y*s*3/2);
			isset[0] = x; isset[1] = y;
		} else {
			isset[0] = 1000; isset[1] = 1000;
			set.setLocation(1000,1000);
		}
	}
	/**
	 * Ustawia podświetlenie przy ruchu myszy
	 * @param x współrzędna szerokości
	 * @param y współrzędna wysokości
	 */
	public void setblue(int x, int y)
	{
		if (x >= 0 && x < w && y >=0 && y < h)
			focus.setLocation(x*bs + (y%2)*bs/2,y*s*3/2);
		else {
			focus.setLocation(1000,1000);
		}
	}
	/**
	 * Returns null after printing a message when the resource is missing.
	 */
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
