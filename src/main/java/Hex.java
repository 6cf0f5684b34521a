import java.util.Random;

/**
 * Kratka łamigłówki. Składa się z co najwyżej trzech rur (Hexelem),
 * z których każda łączy dwa z sześciu kierunków.
 */
public final class Hex
{
	public Hexelem elems[]; //istnieje nie więcej niż 3
	public int numofpipes;
	
	/**
	 * Generuje losowy obiekt Hex
	 */
	public Hex()
	{
		
		Random rand = new Random();
		// One to three pipes. Each takes two of the six sides, so three pipes use all six and the
		// side-picking loops below always find a free side.
		numofpipes = (rand.nextInt(3) + 1);
		boolean[] checked = new boolean[6];
		for (boolean flag: checked)
			flag = false;
		elems = new Hexelem[3];
		for (int i=0; i<numofpipes; i++)
		{
			int k, l;
			do {
				k=rand.nextInt(6);
			} while (checked[k]);
			checked[k] = true;
			do {
				l=rand.nextInt(6);
			} while (checked[l] || k==l);
			checked[l] = true;
			elems[i] = new Hexelem(k, l);
		}
	}
	/**
	 * Tworzy nowy obiekt hex, taki aby w prarametrze przekazano jeden z inputów.
	 * To zapewnia, że kratka zaczyna z nim kontakt.
	 * @param input kierunek
	 */
	public Hex(int input)
	{
		
		Random rand = new Random();
		int numofpipes = (rand.nextInt(3) + 1);
		boolean[] checked = new boolean[6];
		for (boolean flag: checked)
			flag = false;
		int m;
		// Reserving the inlet side first means elems[0] always touches it.
		checked[input] = true;
		do {
				m=rand.nextInt(6);
		} while (checked[m]);
		checked[m] = true;
		elems = new Hexelem[3];
		elems[0] = new Hexelem(input, m);
		for (int i=1; i<numofpipes; i++)
		{
			int k, l;
			do {
				k=rand.nextInt(6);
			} while (checked[k]);
			checked[k] = true;
			do {
				l=rand.nextInt(6);
			} while (checked[l] || k==l);
			checked[l] = true;
			elems[i] = new Hexelem(k, l);
		}
	}
	/**
	 * Konstruktor obiektu specjalnego
	 * @param kind nazwa obrazka elementu (np. source)
	 */
	public Hex(String kind)
	{
		elems = new Hexelem[1];
		elems[0] = new Hexelem(kind);
	}
	/**
	 * Obraca wszystkie rury w obrębie jednej kratki o jedną pozycję w prawo
	 * tylko jeżeli żadna z rur nie jest zapełniona.
	 */
	public void rotate()
	{
		// elems is filled from the front, so the first null ends it. No pipe turns while any of
		// them holds water.
		for(Hexelem h: elems)
		{
			if (h == null) break;
			if (h.full > 0) return;
		}
		for (Hexelem h: elems)
		{
			if (h == null) break;
			h.rotate();
		}
	}
	/**
	 * Przesyła wodę przez rury
	 * @param input wlot
	 * @return pobudzony wylot
	 */
	public int pour(int input)
	{
		for (Hexelem h: elems)
		{
			if (h == null) break;
			if (h.input == input)
			{
				boolean check = h.pour(h.input);
				if (check) return input; else return h.output;
			}
			if (h.output == input)
			{
				boolean check = h.pour(h.output);
				if (check) return input; else return h.output;
			}
		}
		// -1 means no pipe in this cell touches that side.
		return -1;
	}
}
