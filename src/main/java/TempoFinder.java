/**
 * Starts the Tempo Finder frame
 */
public class TempoFinder {

    /**
     * Builds the window and shows it; closing the window ends the program.
     */
    public static void main(String[] args) {
        TempoFinderFrame frame = new TempoFinderFrame();
        frame.setVisible(true);
    }
}
