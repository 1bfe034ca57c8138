/*
 * Tests printing from the main window against two test printers, one websimm and one pdf-only,
 * which are registered through the command line before the window starts. The tests share those
 * printers and their job lists, so each test reads the job count first and checks only the jobs
 * after it. Helpers open a printer's popup with a right-button press, answer dialogs, find the
 * file chooser and drag tree rows. The last tests start a second process that hands files to the
 * running window.
 */
package com.dranotia.imagequick.webprint.dnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dranotia.imagequick.webprint.Gui;
import com.dranotia.imagequick.webprint.Printers;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Printing from the main window: print file and URL, drops, job lists, tree moves, the hand-off, text menus. */
public class PrintingTest
{
    /**
     * home is the program's home directory; dir holds the sample files, which are written once.
     */
    static File home, dir;
    static JFrame frame;
    static Printers.Printer ws, pdf;

    @BeforeClass
    public static void start() throws Exception
    {
        home = Gui.newHome();
        dir = Files.createTempDirectory("files").toFile();
        // .xyz is a type the program asks about before printing, and .pbm raises the bookmark-file
        // question, as the drop test shows.
        for (String name : new String[] {"a.txt", "b.txt", "d.xyz", "e.pbm", "c.pdf"})
            Files.write(new File(dir, name).toPath(), ("content of " + name).getBytes());
        ws = Printers.start("127.0.0.5", "websimm");
        pdf = Printers.start("127.0.0.6", "pdf");
        // An exit code of 0 means the command-line add succeeded; the window then starts with
        // these queues.
        assertEquals(0, Printers.run(home, "-A", "ws", "127.0.0.5"));
        assertEquals(0, Printers.run(home, "-A", "pdf", "127.0.0.6"));
        ImageQuickDnD.main(new String[0]);
        frame = (JFrame) Gui.window("ImageQuick DragNPrint");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.stop();
        pdf.stop();
    }

    static File file(String name)
    {
        return new File(dir, name);
    }

    /** Right-clicks the printer's icon and picks the item of its menu. */
    static void menu(final String printer, String item) throws Exception
    {
        final Component icon = Gui.find(frame, DroppableTarget.class, printer);
        // The right-button press is dispatched on the event thread to open the icon's popup; then
        // every showing window is searched for the item.
        SwingUtilities.invokeAndWait(() -> icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        // Clicks the item in each showing window that holds it, so only one popup should be open
        // at a time.
        for (Window w : Window.getWindows())
            if (w.isShowing() && Gui.find(w, JMenuItem.class, item) != null)
                Gui.click(Gui.find(w, JMenuItem.class, item));
    }

    /** Presses the button of the window and waits until the window is gone. */
    static void answer(String title, String button) throws Exception
    {
        final Window w = Gui.window(title);
        Gui.click(w, button);
        Gui.await(title + " closed", () -> !w.isShowing());
    }

    static JFileChooser chooser() throws Exception
    {
        // Waits up to 100 times at 50 ms for a showing window that holds a file chooser.
        for (int i = 0; i < 100; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && Gui.find(w, JFileChooser.class, null) != null)
                    return Gui.find(w, JFileChooser.class, null);
        throw new AssertionError("no file chooser");
    }

    /** Drops files on the printer's icon in the printer view. */
    static void dropFiles(String printer, File... files) throws Exception
    {
        Gui.dropFiles(Gui.find(frame, DroppableTarget.class, printer), files);
    }

    static int waiting(final String printer, final int n) throws Exception
    {
        // Polls until the queue holds exactly n requests.
        Gui.await(printer + " holding " + n, () -> ImageQuickDnD.model.getPrinterQueueFromNickName(printer).getPrintRequests().size() == n);
        return n;
    }

    @Test
    public void printFileSendsEachChosenFileAsItsOwnJob() throws Exception
    {
        // Job lists grow across tests, so the counts below are taken from this starting value.
        int before = ws.jobs().size();
        menu("ws", "Print File");
        final JFileChooser fc = chooser();
        SwingUtilities.invokeAndWait(() -> {
            fc.setSelectedFiles(new File[] {file("a.txt"), file("b.txt")});
            fc.approveSelection();
        });
        List<String> jobs = ws.awaitJobs(before + 2).subList(before, before + 2);
        assertEquals(2, jobs.size());
        for (String job : jobs)
            assertTrue(job, job.startsWith("NPACMD A5000600E0B2810000\n") && job.contains("\n\ncontent of "));
    }

    @Test
    public void printUrlIsPulledByThePrinterAndBadUrlsGetTheirMessage() throws Exception
    {
        int before = ws.jobs().size();
        menu("ws", "Print URL");
        Window dialog = Gui.window("Print URL");
        // Three bad inputs, each paired with the title of the message it must raise: empty, no
        // scheme, and a space in the host.
        for (String[] bad : new String[][] {{"", "Empty URL"}, {"www.example.com", "Invalid URL"}, {"http://a b", "URL Error"}})
        {
            Gui.type(dialog, 0, bad[0]);
            Gui.click(dialog, "OK");
            answer(bad[1], "OK");
        }
        Gui.type(dialog, 0, "http://127.0.0.6/cgi-bin/dnpinfo?Page=Two");
        Gui.click(dialog, "OK");
        // The recorded job names the source and a 200 fetch, so the printer pulled the page itself
        // instead of being sent its bytes.
        String job = ws.awaitJobs(before + 1).get(before);
        assertTrue(job, job.contains("SOURCE http://127.0.0.6/cgi-bin/dnpinfo?Page=Two\nFETCH 200") && job.contains("<DNPINFO>"));
    }

    @Test
    public void dropPrintsFilesAndAsksAboutUnsupportedTypesAndBookmarks() throws Exception
    {
        int before = ws.jobs().size();
        dropFiles("ws", file("a.txt"), file("d.xyz"));
        // Cancel drops the whole set, including the supported a.txt; OK on the second drop prints
        // only a.txt, and the bookmark file adds the second job.
        answer("Unsupported File Type", "Cancel");
        dropFiles("ws", file("a.txt"), file("d.xyz"));
        answer("Unsupported File Type", "OK");
        dropFiles("ws", file("e.pbm"));
        answer("Printer Bookmark File", "OK");
        List<String> jobs = ws.awaitJobs(before + 2);
        assertEquals(before + 2, jobs.size());
        assertTrue(jobs.get(before) + jobs.get(before + 1), (jobs.get(before) + jobs.get(before + 1)).contains("content of a.txt"));
        assertTrue((jobs.get(before) + jobs.get(before + 1)).contains("content of e.pbm"));
    }

    @Test
    public void linkDroppedFromABrowserIsPulledByThePrinter() throws Exception
    {
        int before = ws.jobs().size();
        // An empty file list with a URI text, as a browser drag gives; the line ends in CRLF, as a
        // text/uri-list entry does.
        Gui.dropUris(Gui.find(frame, DroppableTarget.class, "ws"), new ArrayList<File>(), "http://127.0.0.6/cgi-bin/dnpinfo\r\n");
        assertTrue(ws.awaitJobs(before + 1).get(before).contains("SOURCE http://127.0.0.6/cgi-bin/dnpinfo\nFETCH 200"));
    }

    @Test
    public void savedJobListQueuesItsJobsAgainAndTreeMovesJobsButPdfPrinterRefusesOthers() throws Exception
    {
        int wsBefore = ws.jobs().size(), pdfBefore = pdf.jobs().size();
        // Both queues are held so that the jobs stay in the tree, where they can be saved and
        // moved.
        menu("ws", "Hold Queue");
        menu("pdf", "Hold Queue");
        dropFiles("ws", file("a.txt"), file("c.pdf"));
        waiting("ws", 2);

        // Saving as "list" writes list.ops; dropping that file queues its two jobs again, so the
        // queue holds four.
        menu("ws", "Save Job List");
        final JFileChooser fc = chooser();
        SwingUtilities.invokeAndWait(() -> {
            fc.setSelectedFile(file("list"));
            fc.approveSelection();
        });
        Gui.await("list.ops", () -> file("list.ops").isFile());
        dropFiles("ws", file("list.ops"));
        waiting("ws", 4);

        final JTree tree = Gui.find(frame, DraggableTree.class, null);
        // Expands every row so that job rows have bounds; getRowCount is read again on each pass
        // because expanding adds rows.
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++)
                tree.expandRow(row);
        });
        // The pdf printer refuses a.txt with a message, while c.pdf moves, leaving 3 jobs on ws
        // and 1 on pdf.
        moveJob(tree, "a.txt", "pdf");
        answer("Unsupported File Type", "OK");
        moveJob(tree, "c.pdf", "pdf");
        waiting("pdf", 1);
        waiting("ws", 3);
        // Releasing both holds sends the waiting jobs.
        menu("ws", "Hold Queue");
        menu("pdf", "Hold Queue");
        assertTrue(pdf.awaitJobs(pdfBefore + 1).get(pdfBefore).contains("content of c.pdf"));
        assertEquals(wsBefore + 3, ws.awaitJobs(wsBefore + 3).size());
    }

    /** Drags the first job whose path ends with the name onto the printer's node in the tree. */
    void moveJob(final JTree tree, String name, String printer) throws Exception
    {
        int job = -1, target = -1;
        for (int row = 0; row < tree.getRowCount(); row++)
        {
            String text = tree.getPathForRow(row).getLastPathComponent().toString();
            if (job < 0 && text.endsWith(name))
                job = row;
            if (text.equals(printer))
                target = row;
        }
        final Rectangle from = tree.getRowBounds(job);
        final Rectangle to = tree.getRowBounds(target);
        // Presses the job row first, as a drag would start there; the drop then delivers that
        // row's node at a point inside the printer's row.
        SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            InputEvent.BUTTON1_DOWN_MASK, from.x + 5, from.y + 5, 1, false, MouseEvent.BUTTON1)));
        Gui.drop(tree, new Point(to.x + 5, to.y + 5), new TransferableTreeNode((DefaultMutableTreeNode) tree.getPathForRow(job).getLastPathComponent()));
    }

    /** Each printer that has printed keeps a print thread, and every print thread looks at every printer's jobs. */
    @Test
    public void manyFilesDroppedWhileBothPrintersHaveTheirThreadPrintEachFileOnce() throws Exception
    {
        int pdfBefore = pdf.jobs().size();
        // Gives the pdf printer a print thread before the large drop on ws.
        dropFiles("pdf", file("c.pdf"));
        pdf.awaitJobs(pdfBefore + 1);
        File[] files = new File[200];
        for (int i = 0; i < files.length; i++)
            Files.write((files[i] = file("many" + i + ".txt")).toPath(), ("many " + i).getBytes());
        int before = ws.jobs().size();
        dropFiles("ws", files);
        ws.awaitJobs(before + files.length);
        // Waits two more seconds so that any job sent twice would show up in the count.
        Thread.sleep(2000);
        assertEquals(before + files.length, ws.jobs().size());
    }

    @Test
    public void secondStartHandsItsFilesToTheRunningWindow() throws Exception
    {
        int before = ws.jobs().size();
        // With -s, -q and a file, a second start passes the file to the running window, which
        // prints it; the exit code must be 0.
        assertEquals(0, Printers.run(home, "-s", "-q", "ws", file("b.txt").getPath()));
        assertTrue(ws.awaitJobs(before + 1).get(before).contains("content of b.txt"));
    }

    @Test
    public void handOffOfANicknameAloneLeavesTheWindowTakingFilesWithNonAsciiNames() throws Exception
    {
        int before = ws.jobs().size();
        File named = file("caf\u00e9 \u00fc.txt");
        Files.write(named.toPath(), "content of a non-ASCII name".getBytes());
        // Hands off the nickname alone first; the window must still take the next hand-off, whose
        // file name has non-ASCII letters.
        assertEquals(0, Printers.run(home, "-s", "ws"));
        assertEquals(0, Printers.run(home, "-s", "-q", "ws", named.getPath()));
        List<String> jobs = ws.awaitJobs(before + 1);
        // Exactly one new job shows that the nickname-only hand-off printed nothing.
        assertEquals(before + 1, jobs.size());
        assertTrue(jobs.get(before).contains("content of a non-ASCII name"));
    }

    @Test
    public void textFieldMenuCutsCopiesPastesAndDeletes() throws Exception
    {
        Gui.click(Gui.menuItem(frame.getJMenuBar(), "Actions", "Add Printer"));
        Window add = Gui.window("Add New Printer");
        Gui.type(add, 0, "127.0.0.9");
        // Copies from field 0, pastes into field 1 and then cuts field 0, each time through the
        // field's own popup.
        textMenu(add, 0, "Copy");
        textMenu(add, 1, "Paste");
        textMenu(add, 0, "Cut");
        List<JTextField> fields = Gui.fields(add);
        Gui.await("paste and cut", () -> fields.get(1).getText().equals("127.0.0.9") && fields.get(0).getText().isEmpty());
        textMenu(add, 1, "Delete");
        Gui.await("delete", () -> fields.get(1).getText().isEmpty());
        Gui.click(add, "Cancel");
    }

    void textMenu(Window w, int n, String item) throws Exception
    {
        final JTextField f = Gui.fields(w).get(n);
        SwingUtilities.invokeAndWait(() -> {
            // selectAll comes first so that each action works on the whole text; the right-button
            // event is a MOUSE_CLICKED.
            f.selectAll();
            f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                3, 3, 1, false, MouseEvent.BUTTON3));
        });
        // The menu item is looked for only after the field has focus.
        Gui.await("focus", () -> f.isFocusOwner());
        AbstractButton b = Gui.find(w, JMenuItem.class, item);
        assertNotNull(item, b);
        SwingUtilities.invokeAndWait(() -> b.doClick());
    }
}
