import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Class extending the JFrame class
 */
class TempoFinderFrame extends JFrame {
	
	private int clickCounter;
	private long lastClick;
	private long milsecDif;
	private long firstClick;
	private float temp;
	private Random random;
	private Color tempColor;
	
	public TempoFinderFrame() {
		
		setTitle("Tempo Finder");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setLocationByPlatform(true);
		setSize(new Dimension(260, 130));
		setPreferredSize(new Dimension(260, 100));
		setResizable(false);
		// The toolkit can't decode ICO; ImageIO can, with the ICO reader on the class path.
		Image img = null;
		try {
			img = ImageIO.read(TempoFinder.class.getResource("icon.ico"));
		} catch (IOException e) {
			// the window keeps the default icon
		}
		setIconImage(img);
		
		clickCounter = 0;
		lastClick = 0;
		random = new Random(System.currentTimeMillis());
		
		//lets create a panel
		final JPanel passionPanel = new JPanel();
		
		//lets create some labels and buttons
		JLabel avLabel = new JLabel("Average tempo:");
		final JLabel avValue = new JLabel("0");
		JLabel lastLabel = new JLabel("Last tempo:");
		final JLabel lastValue = new JLabel("0");
		JButton click = new JButton("Beat me baby");
		JButton reset = new JButton("Reset");
		JButton about = new JButton("About");
		final JCheckBox wild = new JCheckBox("I´m feeling wild today");
		
		//lets create my layout boxes now
		Box mainBox = Box.createVerticalBox();
		Box averageBox = Box.createHorizontalBox();
		Box lastBox = Box.createHorizontalBox();
		Box upperBox = Box.createHorizontalBox();
		
		//now lets fill the boxes
		averageBox.add(avLabel);
		averageBox.add(Box.createHorizontalStrut(5));
		averageBox.add(avValue);
		lastBox.add(lastLabel);
		lastBox.add(Box.createHorizontalStrut(5));
		lastBox.add(lastValue);
		mainBox.add(averageBox);
		mainBox.add(lastBox);
		upperBox.add(click);
		upperBox.add(Box.createHorizontalStrut(5));
		upperBox.add(reset);
		upperBox.add(Box.createHorizontalStrut(5));
		upperBox.add(about);
		
		//now lets arrange our panel
		passionPanel.add(upperBox,BorderLayout.NORTH);
		passionPanel.add(mainBox,BorderLayout.CENTER);
		passionPanel.add(wild, BorderLayout.SOUTH);
		
		//set back ground colors
		passionPanel.setBackground(Color.DARK_GRAY);
		wild.setBackground(Color.DARK_GRAY);
		wild.setForeground(Color.WHITE);
		avLabel.setForeground(Color.WHITE);
		avValue.setForeground(Color.WHITE);
		lastLabel.setForeground(Color.WHITE);
		lastValue.setForeground(Color.WHITE);
		
		//finally let´s add our passion
		add(passionPanel);
		
		//lets give the reset button some action
		reset.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				
				// Clearing lastClick makes the next click start a new series; the panel colors are
				// left as they are.
				clickCounter = 0;
				lastClick = 0;
				firstClick = 0;
				
				lastValue.setText("0");
				avValue.setText("0");	
			}
		});
		
		//lets give the about button also some action
		about.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				
				JOptionPane.showMessageDialog(null,
				"Tempo Finder v1.0 created by Alex Sample under the name Acme Labs.\n"+"Send comments and bug reports to: feedback@mail.example\n"+"Hope you find your tempo...",
				"About Tempo Finder",
				JOptionPane.INFORMATION_MESSAGE,
				getIconImage() == null ? null : new ImageIcon(getIconImage()));
			}
		});
		
		//lets give the click button some action
		click.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				
				// A lastClick of 0 means no click since start or reset, so this click only starts
				// timing.
				if(lastClick != 0){
					
					milsecDif = System.currentTimeMillis() - lastClick;
					temp = (float)(milsecDif)/1000;
					// Beats per minute is 60 divided by the gap in seconds, e.g. 500 ms gives 0.5
					// s and 120.
					temp = (1/temp)*60;
					
					lastValue.setText(String.format( "%5.1f", temp ));
					
					// clickCounter is not yet incremented here, so it equals the number of gaps
					// since the first click.
					milsecDif = System.currentTimeMillis() - firstClick;
					// Gives the mean gap, truncated to whole ms, e.g. 1500 ms over 3 gaps gives
					// 500 ms and 120.
					milsecDif = (long) (milsecDif/(float)(clickCounter));
					temp = (float)(milsecDif)/1000;
					temp = (1/temp)*60;
					
					avValue.setText(String.format("%5.1f",temp));
				}
				
				else firstClick = System.currentTimeMillis();
				
				// Set after the calculations so the next click measures its gap from this one.
				lastClick = System.currentTimeMillis();
				clickCounter++;
				//lets add some extra to this little program
				if(wild.isSelected()){
					
					tempColor = getRandomColor();
					passionPanel.setBackground(tempColor);
					wild.setBackground(tempColor);
				}
			}
		});
		
		//another local anonymous listener implementation
		//to handle the JCheckBox use
		wild.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				
				// Unchecking restores the dark gray that the colored clicks replaced.
				if(!wild.isSelected()){
						
					passionPanel.setBackground(Color.DARK_GRAY);
					wild.setBackground(Color.DARK_GRAY);
				}
			}	
		});
	}
	
    private Color getRandomColor() {
        // Each channel is from 0 to 255, the full range Color accepts.
        return new Color(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }
}
