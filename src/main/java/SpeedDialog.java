/*
 * Dialog for the game speed, a slider from 0 to 15 starting at 4. Moving the slider only updates
 * the label; OK starts a new game through the menu listener and stores the slider value in
 * Main.water.speed, while Anuluj resets the slider from Main.water.speed. Both buttons then hide
 * the dialog, which is kept for reuse.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SpeedDialog extends JDialog implements ActionListener, ChangeListener {
	JLabel speedLabel;
	JSlider slider;
	public SpeedDialog(){
		super();
		this.setTitle("Regulacja prędkości");
		this.setResizable(false);
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
		// Four rows: slider, value label, notice, and the panel with both buttons.
		this.setLayout(new GridLayout(4,1));
		int speed = 4; 
		slider = new JSlider(JSlider.HORIZONTAL, 0, 15, speed);
		slider.addChangeListener(this);
		slider.setPaintLabels(true);
		slider.setMinorTickSpacing(1);
		slider.setPaintTicks(true);
		this.getContentPane().add(slider);
		speedLabel = new JLabel("Ustawiona prędkość: " + speed, SwingConstants.CENTER);
		this.getContentPane().add(speedLabel);
		JLabel label = new JLabel("<html>Naciśnięcie OK, spowoduje uruchomienie <br> nowej gry z nowymi ustawieniami...</html>",SwingConstants.CENTER);
		this.getContentPane().add(label);
		JPanel buttonpane = new JPanel();
		JButton okButton = new JButton("OK");
		okButton.addActionListener(this);
		buttonpane.add(okButton);
		JButton cancelButton = new JButton("Anuluj");
		cancelButton.addActionListener(this);
		buttonpane.add(cancelButton);
		this.getContentPane().add(buttonpane);
	}
	public void actionPerformed(ActionEvent e)
	{
		// Both buttons share this handler and are told apart by their text.
		JButton button = (JButton)(e.getSource());
		String text = button.getText();
		if (text.equals("OK")) {
			// Holding Main.water's lock keeps the restart and the speed write together against the
			// pause button, which locks the same object.
			synchronized(Main.water){
				Main.window.listener.newgame();
				Main.water.speed = slider.getValue();
			}
		}else
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				synchronized(Main.water){
					slider.setValue(Main.water.speed);
		}}});
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				setVisible(false);
			}
		});
	}
	public void stateChanged(ChangeEvent e) {
		JSlider slider = (JSlider)(e.getSource());
		// Copied into a final local so the queued Runnable can read it; the label follows the
		// slider before OK is pressed.
		final int value = slider.getValue();
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				speedLabel.setText("Ustawiona prędkość: " + value);
			}
		});
	}
}
