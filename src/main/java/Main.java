import javax.swing.SwingUtilities;

/**
 * Uruchamia grę: tworzy główne okno oraz wstrzymany wątek wody.
 */
public final class Main
{
	public static MainWindow window;
	public static Water water;
	public static void main(String[] args)
	{
		// Both fields are set on the event thread, so they stay null until this runs.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				window = new MainWindow();
				water = new Water();
				water.start();
			}
		});
	}
}
