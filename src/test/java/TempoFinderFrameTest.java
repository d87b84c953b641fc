/*
 * Drives the Tempo Finder window through JUnit by clicking its own buttons on the Swing event
 * thread and reading its labels back. Helpers find components by type and text with a depth-first
 * search, press buttons with invokeAndWait so each click's effects are in place before the
 * assertions, and read a value as the last label beside its caption. Timed taps are separated by
 * sleeps of GAP ms, which gives the reported tempos a known upper bound. Windows are disposed
 * after each test.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.text.NumberFormat;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * One test for each of Tempo Finder's jobs, pressing the window's own buttons.
 */
public class TempoFinderFrameTest {

	/**
	 * Minimum gap between taps in ms; with 300, the highest tempo a reading may show is 60000 /
	 * 300 = 200 beats per minute.
	 */
	private static final long GAP = 300;

	@After
	public void disposeWindows() {
		// Disposing every window a test left behind keeps the searches over Window.getWindows() in
		// later tests from picking up old frames or dialogs.
		for (Window w : Window.getWindows())
			w.dispose();
	}

	@Test
	public void startOpensTitledWindowWithIcon() {
		TempoFinder.main(new String[0]);
		JFrame frame = null;
		// The last showing JFrame in the window list is taken as the one main opened.
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing())
				frame = (JFrame) w;
		assertEquals("Tempo Finder", frame.getTitle());
		assertTrue(new ImageIcon(frame.getIconImage()).getIconWidth() > 0);
	}

	@Test
	public void tapTempoShowsLastAndAverageTempo() throws Exception {
		TempoFinderFrame frame = new TempoFinderFrame();
		AbstractButton click = find(frame, AbstractButton.class, "Beat me baby");
		press(click);
		// A single tap has no earlier tap to measure against, so both readings stay at 0.
		assertEquals("0", reading(frame, "Last tempo:"));
		assertEquals("0", reading(frame, "Average tempo:"));
		Thread.sleep(GAP);
		press(click);
		Thread.sleep(GAP);
		press(click);
		assertTempo(reading(frame, "Last tempo:"));
		assertTempo(reading(frame, "Average tempo:"));
	}

	@Test
	public void resetClearsReadingsAndStartsNewSeries() throws Exception {
		TempoFinderFrame frame = new TempoFinderFrame();
		AbstractButton click = find(frame, AbstractButton.class, "Beat me baby");
		press(click);
		press(click);
		press(click);
		press(find(frame, AbstractButton.class, "Reset"));
		assertEquals("0", reading(frame, "Last tempo:"));
		assertEquals("0", reading(frame, "Average tempo:"));
		press(click);
		assertEquals("0", reading(frame, "Last tempo:"));
		assertEquals("0", reading(frame, "Average tempo:"));
		// The gap count starts again too: the earlier presses would raise the average past the bound.
		Thread.sleep(GAP);
		press(click);
		assertTempo(reading(frame, "Average tempo:"));
	}

	@Test
	public void aboutShowsDialog() throws Exception {
		TempoFinderFrame frame = new TempoFinderFrame();
		final AbstractButton about = find(frame, AbstractButton.class, "About");
		// The click is queued with invokeLater rather than sent through press, so the test thread
		// is not held while the click's handler runs and can poll for the dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				about.doClick();
			}
		});
		JDialog dialog = null;
		// Polls up to 100 times, 50 ms apart, for about five seconds in all.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					dialog = (JDialog) w;
		}
		assertEquals("About Tempo Finder", dialog.getTitle());
		JOptionPane pane = find(dialog, JOptionPane.class, null);
		assertTrue(pane.getMessage().toString().startsWith("Tempo Finder v1.0"));
		assertTrue(pane.getIcon().getIconWidth() > 0);
		dialog.dispose();
	}

	@Test
	public void wildModeRecoloursPanel() throws Exception {
		TempoFinderFrame frame = new TempoFinderFrame();
		AbstractButton click = find(frame, AbstractButton.class, "Beat me baby");
		AbstractButton wild = find(frame, AbstractButton.class, "I´m feeling wild today");
		Container panel = wild.getParent();
		press(click);
		// With wild mode off, a tap leaves the panel dark grey. Once it is on, a tap recolours the
		// panel and the wild button alike. Switching it off restores dark grey to both.
		assertEquals(Color.DARK_GRAY, panel.getBackground());
		press(wild);
		press(click);
		assertNotEquals(Color.DARK_GRAY, panel.getBackground());
		assertEquals(panel.getBackground(), wild.getBackground());
		press(wild);
		assertEquals(Color.DARK_GRAY, panel.getBackground());
		assertEquals(Color.DARK_GRAY, wild.getBackground());
	}

	/** A tempo over a gap of at least GAP ms is above 0 and at most 60000 / GAP. */
	private static void assertTempo(String reading) throws Exception {
		// The reading is parsed with the default locale's NumberFormat, so that locale's decimal
		// mark is accepted.
		float bpm = NumberFormat.getInstance().parse(reading.trim()).floatValue();
		assertTrue(reading, bpm > 0 && bpm <= 60000f / GAP);
	}

	private static void press(final AbstractButton button) throws Exception {
		// invokeAndWait runs the click on the event thread and returns only after its listeners
		// finish, so the assertions see the updated labels.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** The text of the label that follows the label with the given text. */
	private static String reading(Container root, String label) {
		JLabel name = find(root, JLabel.class, label);
		Container box = name.getParent();
		// The value label is taken to be the last child of the caption's container.
		return ((JLabel) box.getComponent(box.getComponentCount() - 1)).getText();
	}

	/** The first component of the type, and with the text where one is given, in the tree. */
	private static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			// The search is pre-order and depth-first: a matching container is returned before its
			// children are searched.
			if (type.isInstance(c) && (text == null
					|| text.equals(c instanceof JLabel ? ((JLabel) c).getText() : ((AbstractButton) c).getText())))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null)
					return found;
			}
		}
		// Null means nothing in this subtree matched; callers that dereference the result fail
		// with a NullPointerException when a control is missing.
		return null;
	}
}
