/*
 * Drives the game through its Swing window and checks the state behind it. Each test starts from
 * the @Before method, which runs Main.main and waits for the window. It then acts through button
 * clicks, synthetic mouse presses and menu items on the event-dispatch thread, and reads fields of
 * the window, board, tray, preview and Water thread. naEdt blocks until a task has run on that
 * thread, and czekaj polls a condition for up to 15 seconds. The @After method stops the water,
 * answers any end-of-game dialog, disposes every window and fails if any thread threw an uncaught
 * exception.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Testy gry: po jednym na każdą czynność gracza, potem zasady,
 * na których te czynności stoją. Każdy test zaczyna od <i>Main.main</i>.
 */
public class HydraulikTest
{
	/**
	 * Relative path, so the ranking file lives in the working directory; it is deleted before and
	 * after each test so none starts with a saved ranking.
	 */
	static final File WYNIKI = new File("scores.dat");
	/**
	 * Volatile because the handler writes it on whichever thread threw, while the test thread
	 * reads it in zamknij.
	 */
	static volatile Throwable blad;

	@Before
	public void uruchom() throws Exception
	{
		WYNIKI.delete();
		blad = null;
		// Keeps the last uncaught exception from any thread that has no handler of its own, such
		// as the Water thread.
		Thread.setDefaultUncaughtExceptionHandler((watek, e) -> blad = e);
		// Main.main only queues the window's creation, so the first empty naEdt waits for that
		// task; the second also waits for tasks queued while it ran.
		Main.main(new String[0]);
		naEdt(() -> {});
		naEdt(() -> {});
	}

	@After
	public void zamknij() throws Exception
	{
		Water w = Main.water;
		// The loop joins in 100 ms steps and answers a showing "Koniec gry!" dialog with an empty
		// name for as long as the thread stays alive.
		w.finish();
		while (w.isAlive()) {
			if (okno("Koniec gry!") != null) odpowiedz("");
			w.join(100);
		}
		// okno looks only at showing dialogs, so disposing everything keeps this test's dialogs
		// from being found by the next test.
		naEdt(() -> { for (Window o : Window.getWindows()) o.dispose(); });
		WYNIKI.delete();
		assertNull(blad);
	}

	// Start
	@Test
	public void start() throws Exception
	{
		MainWindow okno = Main.window;
		Table t = okno.table;
		assertEquals("Polski hydraulik", okno.getTitle());
		assertEquals(new Dimension(800, 635), okno.getSize());
		assertEquals("Gra", okno.menuBar.getMenu(0).getText());
		assertEquals("Pomoc", okno.menuBar.getMenu(1).getText());
		// 11 is the fill level a pipe reaches after eleven pours, as rury shows.
		assertEquals(11, t.tablepane.table[6][11].elems[0].full);
		assertEquals(0, t.tablepane.table[7][10].elems[0].input);
		for (int i = 0; i < 5; i++)
			assertNotNull(t.tray.table[0][i]);
		// isset holds the selected cell; {0, 1} means tray cell (0, 1) starts selected, and {1000,
		// 1000} means nothing is selected.
		assertArrayEquals(new int[] {0, 1}, t.tray.isset);
		assertNotNull(t.next.table[0][0]);
		assertNotNull(t.next.table[1][0]);
		assertEquals("Wynik: 0", okno.wynik.getText());
		assertEquals("Start", okno.button.getText());
		assertFalse(t.tablepane.isVisible());
		assertTrue(t.label.isVisible());
		assertTrue(Main.water.isAlive());
		assertTrue(Main.water.suspended);
	}

	// Start / pauza
	@Test
	public void startIPauza() throws Exception
	{
		Table t = Main.window.table;
		naEdt(() -> Main.window.speed.slider.setValue(2));
		naEdt(() -> Main.window.button.doClick());
		naEdt(() -> {});
		assertFalse(Main.water.suspended);
		// The slider value reaches the water only when Start is pressed.
		assertEquals(2, Main.water.speed);
		assertEquals("Pauza", Main.window.button.getText());
		assertTrue(t.tablepane.isVisible());
		assertFalse(t.label.isVisible());
		naEdt(() -> Main.window.button.doClick());
		naEdt(() -> {});
		assertTrue(Main.water.suspended);
		assertFalse(t.tablepane.isVisible());
		naEdt(() -> Main.window.button.doClick());
		// A press on the menu bar during play, here at (300, 5), is expected to suspend the water
		// and reset the button to Start.
		naEdt(() -> Main.window.menuBar.dispatchEvent(new MouseEvent(Main.window.menuBar,
				MouseEvent.MOUSE_PRESSED, 0, 0, 300, 5, 1, false, MouseEvent.BUTTON1)));
		naEdt(() -> {});
		assertTrue(Main.water.suspended);
		assertEquals("Start", Main.window.button.getText());
	}

	// Wstawianie elementu
	@Test
	public void wstawienieElementu() throws Exception
	{
		Table t = Main.window.table;
		graj(1);
		Hex wybrany = t.tray.table[0][2];
		Hex podglad0 = t.next.table[0][0];
		Hex podglad1 = t.next.table[1][0];
		// Placing moves the selected Hex object itself onto the board, shifts next[1][0] into the
		// freed tray slot and next[0][0] into next[1][0], then fills next[0][0] with a new hex.
		kliknij(t.tray, 0, 2);
		assertArrayEquals(new int[] {0, 2}, t.tray.isset);
		kliknij(t.tablepane, 3, 4);
		assertSame(wybrany, t.tablepane.table[3][4]);
		assertSame(t.tablepane, wybrany.elems[0].getParent());
		assertSame(podglad1, t.tray.table[0][2]);
		assertSame(podglad0, t.next.table[1][0]);
		Hex nowy = t.next.table[0][0];
		assertNotNull(nowy);
		assertNotSame(podglad0, nowy);
		// Clicking the preview moves nothing and clears the selection.
		kliknij(t.next, 0, 0);
		assertSame(nowy, t.next.table[0][0]);
		assertArrayEquals(new int[] {1000, 1000}, t.next.isset);
		kliknij(t.tablepane, 12, 0);
		// The tray has a single column, so cell (1, 0) selects nothing and the board click at (5,
		// 5) places nothing.
		kliknij(t.tray, 1, 0);
		assertArrayEquals(new int[] {1000, 1000}, t.tray.isset);
		kliknij(t.tablepane, 5, 5);
		assertNull(t.tablepane.table[5][5]);
	}

	// Obracanie elementu
	@Test
	public void obrotElementu() throws Exception
	{
		Hex pierwsza = Main.window.table.tablepane.table[7][10];
		graj(1);
		kliknij(Main.window.table.tablepane, 7, 10);
		// A rotation lowers each side by one modulo 6, so input 0 becomes 5.
		assertEquals(5, pierwsza.elems[0].input);
	}

	// Woda i wynik
	@Test
	public void wodaIWynik() throws Exception
	{
		rura(7, 10, 0, 3);
		rura(7, 9, 0, 3);
		// At speed 15 the water fills (7, 10), moves to (7, 9), and each filled pipe adds 20
		// points.
		graj(15);
		czekaj(() -> Main.water.y == 9);
		assertEquals(11, Main.window.table.tablepane.table[7][10].elems[0].full);
		assertEquals(7, Main.water.x);
		czekaj(() -> "Wynik: 20".equals(Main.window.wynik.getText()));
		czekaj(() -> Main.window.table.tablepane.table[7][9].elems[0].full == 1);
	}

	// Koniec gry i imię
	@Test
	public void koniecGryIImie() throws Exception
	{
		rura(7, 10, 0, 3);
		graj(15);
		Water woda = Main.water;
		odpowiedz("Jan");
		woda.join(5000);
		// The new score takes the slot of the lowest entry rather than a sorted place, so Jan with
		// 20 lands at index 1.
		assertEquals("Jan", Main.window.score.names[1]);
		assertEquals(20, Main.window.score.scores[1]);
		naEdt(() -> {});
		assertTrue(WYNIKI.exists());
		assertEquals("Nowa gra", Main.window.button.getText());
		Table stary = Main.window.table;
		// After the game ends, the button reads "Nowa gra" and builds a new table and a new,
		// suspended Water.
		naEdt(() -> Main.window.button.doClick());
		czekaj(() -> Main.water != woda);
		naEdt(() -> {});
		assertNotSame(stary, Main.window.table);
		assertTrue(Main.water.suspended);
		assertEquals("Start", Main.window.button.getText());
		assertEquals("Wynik: 0", Main.window.wynik.getText());
	}

	// Nowa gra, gdy woda zaraz się wyleje
	@Test
	public void nowaGra() throws Exception
	{
		rura(7, 10, 0, 3);
		graj(15);
		Water stara = Main.water;
		czekaj(() -> stara.y == 9);
		// Switching to a full board just before the water runs out must end the old thread without
		// showing the end dialog.
		menu("Pełna");
		czekaj(() -> Main.water != stara);
		naEdt(() -> {});
		assertFalse(stara.isAlive());
		assertNull(okno("Koniec gry!"));
		assertTrue(Main.water.suspended);
		assertEquals("Wynik: 0", Main.window.wynik.getText());
		assertEquals(144, zajete());
		Table pelna = Main.window.table;
		nowa("Restart");
		assertNotSame(pelna, Main.window.table);
		assertEquals(144, zajete());
		nowa("Pusta");
		// An empty board keeps two cells, the source and the first pipe checked in start.
		assertEquals(2, zajete());
	}

	// Prędkość
	@Test
	public void predkosc() throws Exception
	{
		SpeedDialog okno = Main.window.speed;
		menu("Poziom");
		naEdt(() -> {});
		assertTrue(okno.isVisible());
		assertEquals("Regulacja prędkości", okno.getTitle());
		naEdt(() -> okno.slider.setValue(9));
		naEdt(() -> {});
		assertEquals("Ustawiona prędkość: 9", okno.speedLabel.getText());
		Water stara = Main.water;
		// OK replaces the Water with a new suspended one, while Anuluj puts the slider back to the
		// accepted value.
		naEdt(() -> znajdz(okno, "OK").doClick());
		czekaj(() -> Main.water != stara);
		naEdt(() -> {});
		assertFalse(okno.isVisible());
		assertTrue(Main.water.suspended);
		menu("Poziom");
		naEdt(() -> okno.slider.setValue(2));
		naEdt(() -> znajdz(okno, "Anuluj").doClick());
		naEdt(() -> {});
		assertEquals(9, okno.slider.getValue());
		assertFalse(okno.isVisible());
		naEdt(() -> Main.window.button.doClick());
		assertEquals(9, Main.water.speed);
	}

	// Najlepsze wyniki
	@Test
	public void najlepszeWyniki() throws Exception
	{
		menu("Najlepsze wyniki");
		naEdt(() -> {});
		ScoreDialog wyniki = Main.window.score;
		assertTrue(wyniki.isVisible());
		assertEquals("Kubica", wyniki.lnames[0].getText());
		assertEquals("[7]", wyniki.lscores[0].getText());
	}

	// Pomoc
	@Test
	public void pomoc() throws Exception
	{
		menu("Instrukcje");
		czekaj(() -> okno("Instrukcje") != null);
		naEdt(() -> znajdz(okno("Instrukcje"), "OK").doClick());
		menu("Credits...");
		czekaj(() -> okno("Credits...") != null);
		naEdt(() -> znajdz(okno("Credits..."), "OK").doClick());
		czekaj(() -> okno("Credits...") == null);
	}

	// Rury: napełnianie, odwrócenie, obrót
	@Test
	public void rury() throws Exception
	{
		Hex h = new Hex(2);
		int wylot = h.elems[0].output;
		for (int i = 1; i <= 11; i++) {
			// While filling, pour returns the entry side; once the pipe is full it returns the
			// exit side.
			assertEquals(2, h.pour(2));
			assertEquals(i, h.elems[0].full);
		}
		assertEquals(wylot, h.pour(2));

		Hex odwrotna = new Hex(2);
		wylot = odwrotna.elems[0].output;
		// Pouring into the exit side swaps input and output, so the first pour already counts as
		// one of the eleven.
		assertEquals(wylot, odwrotna.pour(wylot));
		assertEquals(wylot, odwrotna.elems[0].input);
		assertEquals(2, odwrotna.elems[0].output);
		for (int i = 2; i <= 11; i++)
			assertEquals(wylot, odwrotna.pour(wylot));
		assertEquals(2, odwrotna.pour(wylot));

		Hex trzy = new Hex(0);
		trzy.elems = new Hexelem[] {new Hexelem(0, 3), new Hexelem(1, 4), new Hexelem(2, 5)};
		// (0,3), (1,4), (2,5) become (5,2), (0,3), (1,4); after water enters a pipe, rotate leaves
		// those sides in place.
		trzy.rotate();
		assertEquals(5, trzy.elems[0].input);
		assertEquals(2, trzy.elems[0].output);
		assertEquals(0, trzy.elems[1].input);
		assertEquals(1, trzy.elems[2].input);
		assertEquals(4, trzy.elems[2].output);
		trzy.pour(1);
		trzy.rotate();
		assertEquals(5, trzy.elems[0].input);
		assertEquals(1, trzy.elems[2].input);

		Hex jedna = new Hex(2);
		jedna.elems = new Hexelem[] {new Hexelem(2, 5), null, null};
		// Pouring into a side without a pipe gives -1.
		assertEquals(-1, jedna.pour(0));
	}

	// Ruchy wody w wierszach parzystych i nieparzystych, koniec na pustym polu
	@Test
	public void ruchyWody() throws Exception
	{
		int[][] droga = {
			{7, 10, 0, 5}, {6, 10, 2, 3}, {6, 9, 0, 3}, {7, 8, 0, 4}, {6, 7, 1, 4}, {6, 6, 1, 2},
			{7, 6, 5, 1}, {7, 7, 4, 2}, {8, 7, 5, 1}, {9, 8, 4, 0}, {8, 9, 3, 0}};
		// Each path pipe starts at fill 10, so one pour finishes it; eleven pipes times 20 give
		// 220, and the water stops on the empty cell (8, 10).
		for (int[] r : droga)
			rura(r[0], r[1], r[2], r[3]).elems[0].full = 10;
		graj(15);
		Water woda = Main.water;
		odpowiedz("Ruch");
		assertEquals(8, woda.x);
		assertEquals(10, woda.y);
		for (int[] r : droga)
			assertEquals(11, Main.window.table.tablepane.table[r[0]][r[1]].elems[0].full);
		assertEquals(220, Main.window.table.points);
	}

	// Koniec gry: poza planszą, powrót do źródła, strona bez rury
	@Test
	public void koniecGry() throws Exception
	{
		// Each row is the output of (7, 10), the output of the pipe at (7, 11) or -1 for a pipe at
		// (7, 9) entered from 1, and the expected final x and y: off the board, back at the source
		// (6, 11), or at a cell whose pipe has no opening on the entry side.
		int[][] przypadki = {{1, 1, 8, 12}, {1, 5, 6, 11}, {3, -1, 7, 9}};
		for (int[] p : przypadki) {
			nowa("Pusta");
			rura(7, 10, 0, p[0]).elems[0].full = 10;
			if (p[1] >= 0)
				rura(7, 11, 4, p[1]).elems[0].full = 10;
			else
				rura(7, 9, 1, 4);
			graj(15);
			Water woda = Main.water;
			odpowiedz("");
			woda.join(5000);
			assertEquals(p[2], woda.x);
			assertEquals(p[3], woda.y);
		}
	}

	// Ranking: miejsce najniższego wyniku poniżej nowego, zapis i odczyt
	@Test
	public void ranking() throws Exception
	{
		ScoreDialog s = Main.window.score;
		s.addScore("Ala", 5);
		// The lowest entry gets replaced: Anonymus with 3 gives way to Ewa with 8, and Fil with 2
		// is lower than all entries, so it is dropped.
		s.addScore("Bob", 9);
		s.addScore("", 3);
		assertEquals("Anonymus", s.names[3]);
		s.addScore("Dan", 6);
		s.addScore("Ewa", 8);
		s.addScore("Fil", 2);
		String[] imiona = {"Kubica", "Ala", "Bob", "Ewa", "Dan"};
		int[] punkty = {7, 5, 9, 8, 6};
		assertArrayEquals(imiona, s.names);
		assertArrayEquals(punkty, s.scores);
		// A second Main.main builds a new ScoreDialog that reads the ranking back from the file.
		Main.main(new String[0]);
		naEdt(() -> {});
		ScoreDialog odczytany = Main.window.score;
		assertNotSame(s, odczytany);
		assertArrayEquals(imiona, odczytany.names);
		assertArrayEquals(punkty, odczytany.scores);
	}

	/** Kładzie na planszy kratkę z jedną rurą od <i>in</i> do <i>out</i>. */
	static Hex rura(int x, int y, int in, int out) throws Exception
	{
		Hex h = new Hex(in);
		// Overrides the output and drops the other two elements, so the cell holds exactly one
		// pipe.
		h.elems[0].output = out;
		h.elems[1] = null;
		h.elems[2] = null;
		naEdt(() -> Main.window.table.tablepane.addHex(x, y, h));
		return h;
	}

	/** Ustawia prędkość i wciska Start. */
	static void graj(int predkosc) throws Exception
	{
		naEdt(() -> Main.window.speed.slider.setValue(predkosc));
		naEdt(() -> Main.window.button.doClick());
		naEdt(() -> {});
	}

	/** Wybiera nową grę z menu i czeka na nową wodę. */
	static void nowa(String rodzaj) throws Exception
	{
		Water stara = Main.water;
		menu(rodzaj);
		czekaj(() -> Main.water != stara);
		naEdt(() -> {});
	}

	/** Odpowiada na okno "Koniec gry!" podanym imieniem. */
	static void odpowiedz(String imie) throws Exception
	{
		czekaj(() -> okno("Koniec gry!") != null);
		Window w = okno("Koniec gry!");
		naEdt(() -> {
			((JTextField) znajdz(w, k -> k instanceof JTextField)).setText(imie);
			znajdz(w, "OK").doClick();
		});
		czekaj(() -> okno("Koniec gry!") == null);
	}

	static int zajete()
	{
		int n = 0;
		for (Hex[] kolumna : Main.window.table.tablepane.table)
			for (Hex h : kolumna)
				if (h != null) n++;
		return n;
	}

	static void kliknij(Tablepane p, int x, int y) throws Exception
	{
		// Odd rows are shifted by half a cell and rows are spaced 1.5 s apart, so (3, 4) gives the
		// press point (3·bs + 25, 6·s + 30).
		naEdt(() -> p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0,
				x * Tablepane.bs + (y % 2) * Tablepane.bs / 2 + 25, y * Tablepane.s * 3 / 2 + 30, 1, false, MouseEvent.BUTTON1)));
		naEdt(() -> {});
	}

	static void menu(String tekst)
	{
		// Uses invokeLater instead of naEdt, because an item that opens a modal dialog may keep
		// its task from finishing until the dialog closes.
		SwingUtilities.invokeLater(() -> pozycja(Main.window.menuBar, tekst).doClick(0));
	}

	static JMenuItem pozycja(MenuElement m, String tekst)
	{
		// Searches depth-first and returns the first item with the given text, or null.
		for (MenuElement e : m.getSubElements()) {
			if (e instanceof JMenuItem && tekst.equals(((JMenuItem) e).getText()))
				return (JMenuItem) e;
			JMenuItem z = pozycja(e, tekst);
			if (z != null) return z;
		}
		return null;
	}

	static Window okno(String tytul)
	{
		for (Window o : Window.getWindows())
			if (o.isShowing() && o instanceof Dialog && tytul.equals(((Dialog) o).getTitle()))
				return o;
		return null;
	}

	static Component znajdz(Container c, Predicate<Component> warunek)
	{
		for (Component k : c.getComponents()) {
			// Depth-first search that returns the first component matching the condition.
			Component z = warunek.test(k) ? k : k instanceof Container ? znajdz((Container) k, warunek) : null;
			if (z != null) return z;
		}
		return null;
	}

	static AbstractButton znajdz(Container c, String tekst)
	{
		return (AbstractButton) znajdz(c, k -> k instanceof AbstractButton && tekst.equals(((AbstractButton) k).getText()));
	}

	static void naEdt(Runnable r) throws Exception
	{
		FutureTask<Void> f = new FutureTask<>(r, null);
		SwingUtilities.invokeLater(f);
		// Throws on a 10-second timeout, and also rethrows as ExecutionException anything the task
		// threw.
		f.get(10, TimeUnit.SECONDS);
	}

	static void czekaj(BooleanSupplier warunek) throws Exception
	{
		long koniec = System.currentTimeMillis() + 15000;
		while (!warunek.getAsBoolean()) {
			assertTrue("czas minął", System.currentTimeMillis() < koniec);
			// Polls every 2 ms and fails with "czas minął" once 15 seconds have passed.
			Thread.sleep(2);
		}
	}
}
