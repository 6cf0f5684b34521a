import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/** Pojedyncza rura należąca do obiektu Hex.
 * Rura jest opisana przez wejście i wyjście, a jej wygląd przez obrazek
 * zależny od kształtu i poziomu wypełnienia wodą.
 * Elementy specjalne mają własne obrazy i są od razu oznaczone jako pełne.
 */
public final class Hexelem extends JComponent
{
	BufferedImage img;
	public int input;
	public int output;
	public int full;
	/** Tworzy nowy element pracujący wg następujących wartości
	 * 
	 * @param i numer wejścia
	 * @param j numer wyjścia
	 */
	public Hexelem(int i, int j)
	{
		input=i;
		output=j;
		full = 0;
		// The image is chosen by the clockwise gap between the two ends. Adding 6 keeps it
		// non-negative: input 4 and output 1 give 3.png.
		String path = ((output+6-(input))%6)+".png";
		URL imgURL = getClass().getResource(path);
		try {
			img = ImageIO.read(imgURL);
		} catch (IOException e) {
			System.out.println("dupa");
		}
	}
	/** Tworzy specjalny element
	 * 
	 * @param kind nazwa obrazka elementu
	 */
	public Hexelem(String kind)
	{
		String path = kind+".png";
		{
			// 11 is the cap that pour() checks, so special elements count as full. They never fill
			// and they block Hex.rotate().
			full = 11;
			URL imgURL = getClass().getResource(path);
			try {
				img = ImageIO.read(imgURL);
			} catch (IOException e) {
				System.out.println("dupa");
			}
		}
	}
	public Dimension getPreferredSize()
	{ 
		return new Dimension(Tablepane.bs,60);
	}
	public void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHints(new RenderingHints(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR));
		// Images are drawn for input 0 and turned 60 degrees per step around the cell centre.
		g2d.rotate(-Math.PI * input / 3., 25, 30);
		g2d.drawImage(img, 0, 0, null);
	}
	/**
	 * Obraca obrazek o jedną pozycję w prawo i ustawia input i output.
	 */
	public void rotate()
	{
		// +5 mod 6 steps back one side without going negative: 0 becomes 5.
		input = (input+5)%6;
		output = (output+5)%6;
		repaint();
	}
	/**
	 * Pobudza wodę w rurze. Wymienia obrazki w rurze na inne,
	 * w zależności od poziomu wypełnienia wodą.
	 * @param in Wejście przez które wlewa się woda
	 * @return true - komórka przelewa dalej, false - komórka zapełniona
	 */
	public boolean pour(int in)
	{
		if (full == 11) return false;
		full++;
		// Water entering through output swaps the ends, so input always names the inlet.
		if (in != input)
		{
			output = input;
			input = in;
		}
		String path = ((output+6-(input))%6)+"-" + full + ".png";
		URL imgURL = getClass().getResource(path);
		try {
			img = ImageIO.read(imgURL);
		} catch (IOException e) {
			System.out.println("dupa");
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run(){
				repaint();
			}
		});
		return true;
	}
}
