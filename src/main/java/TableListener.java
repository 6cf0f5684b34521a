/*
 * Mouse handler each Tablepane registers for itself. Moving the pointer turns pixels into grid
 * coordinates and moves that pane's blue highlight; leaving the pane hides it. A press marks the
 * cell red and, on the board, rotates the hex there or moves the tray's selected hex into the
 * empty cell, refilling the tray from the preview pane. Presses and moves on the preview pane are
 * ignored, and grid changes are queued on the Swing event thread.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * Listener, który reaguje na ruch myszy po Tablepane
 * oraz na kliknięcie na jedno z jej pól: zaznacza je, a na planszy
 * obraca leżący tam element albo wstawia w puste pole element
 * wybrany na tacy, uzupełniając tacę elementem z podglądu.
 */
public final class TableListener implements MouseListener, MouseMotionListener {

	/**
	 * Copied from Tablepane so the pixel-to-cell maths matches its cell layout.
	 */
	int s = Tablepane.s;
	int bs = Tablepane.bs;
	public void mouseClicked(MouseEvent e)
	{
		return;
	}
	public void mouseEntered(MouseEvent e)
	{
		return;

	}
	public void mouseExited(MouseEvent e)
	{
		final Tablepane myobject = (Tablepane)(e.getSource());
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				// 1000 lies outside any grid, so setblue parks the highlight off-screen.
				myobject.setblue(1000,1000);
			}
		});	
		return;
	}
	public void mousePressed(MouseEvent e)
	{
		// Example: y = 100 gives 100/30*2/3 = 2, an even row with no shift, so x = 120 gives
		// 120/51 = 2, cell (2,2); odd rows shift x by bs/2 = 25.
		int y = e.getY()/s*2/3;
		int x = (e.getX() - (y%2)*bs/2)/bs;
		final Tablepane myobject = (Tablepane)(e.getSource());
		if (myobject == Main.window.table.next) return;
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				myobject.setred(x, y);
			// Raw pixels can give cells past the grid, so bounds are checked before touching
			// table.
			if (myobject==Main.window.table.tablepane && x < myobject.w && y < myobject.h)
				{
				// The tray's red mark is its selection; 1000 means none, and the empty cell is
				// left alone.
				if (myobject.table [x][y] != null)
					myobject.table[x][y].rotate();
				else if (Main.window.table.tray.isset[0] != 1000)
					{
					// Swing moves the tray's Hexelems to the board, as a component has one parent;
					// the slot refills from next[1][0], next shifts down, a new Hex enters, and
					// the tray selection stays on that slot.
					myobject.addHex(x,y,Main.window.table.tray.table[Main.window.table.tray.isset[0]][Main.window.table.tray.isset[1]]);
					Main.window.table.tray.addHex(Main.window.table.tray.isset[0], Main.window.table.tray.isset[1], Main.window.table.next.table[1][0]);
					Main.window.table.next.addHex(1, 0, Main.window.table.next.table[0][0]);
					Main.window.table.next.addHex(0, 0, new Hex());
					}
				}
			}
		});	
		return;
	}
	public void mouseReleased(MouseEvent e)
	{
		return;
	}
	public void mouseDragged(MouseEvent e)
	{
		return;
	}
	public void mouseMoved(MouseEvent e)
	{
		// Same pixel-to-cell conversion as in mousePressed.
		int y = e.getY()/s*2/3;
		int x = (e.getX() - (y%2)*bs/2)/bs;
		final Tablepane myobject = (Tablepane)(e.getSource());
		if (myobject == Main.window.table.next) return;
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				myobject.setblue(x, y);
			}
		});	
		return;
	}
}
