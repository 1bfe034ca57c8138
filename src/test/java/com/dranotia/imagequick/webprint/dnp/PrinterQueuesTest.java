/*
 * Drives the main window's printer and queue handling against test printers on loopback addresses.
 * It covers adding through the Add Printer dialog, removing, queue and job properties, hold,
 * clear, the default marker and the dialog after a failed send. One program instance and one fresh
 * home serve every test, so each test works on its own nicknames. Helpers wrap the common
 * gestures: add fills in the add dialog, answer presses a button in a dialog that shows up later,
 * and printerItem and jobItem build the same popup menus the views build so that their items can
 * be clicked directly. Several tests build a new PrinterModel to check what was saved.
 */
package com.dranotia.imagequick.webprint.dnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dranotia.imagequick.webprint.Gui;
import com.dranotia.imagequick.webprint.HtmlpdfOptions;
import com.dranotia.imagequick.webprint.NpaCommand;
import com.dranotia.imagequick.webprint.NpaMgr;
import com.dranotia.imagequick.webprint.NpaProperty;
import com.dranotia.imagequick.webprint.NpaPropertyNumeric;
import com.dranotia.imagequick.webprint.PaperOptions;
import com.dranotia.imagequick.webprint.Printers;
import com.dranotia.imagequick.webprint.scheduler.TaskInfo;

import java.awt.Container;
import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** Printers and queues in the main window: add, remove, properties, hold, clear, default, print failure. */
public class PrinterQueuesTest
{
    /**
     * Fresh home for this run; drop also writes its sample files here.
     */
    static File home;
    static JFrame frame;
    /**
     * The program's live model, the same one the window shows.
     */
    static PrinterModel model;

    @BeforeClass
    public static void start() throws Exception
    {
        home = Gui.newHome();
        ImageQuickDnD.main(new String[0]);
        frame = (JFrame) Gui.window("ImageQuick DragNPrint");
        model = ImageQuickDnD.model;
    }

    /** Adds a printer through Actions > Add Printer, answering "add anyway?" with Yes when asked. */
    static PrinterQueue add(String host, String nick, boolean isDefault, boolean iconView, boolean answer) throws Exception
    {
        Gui.click(Gui.menuItem(frame.getJMenuBar(), "Actions", "Add Printer"));
        Window d = Gui.window("Add New Printer");
        // Field 0 is the host and field 1 the nickname, by their order in the dialog.
        Gui.type(d, 0, host);
        Gui.type(d, 1, nick);
        Gui.find(d, JCheckBox.class, "Set as default").setSelected(isDefault);
        Gui.find(d, JCheckBox.class, "Show this printer").setSelected(iconView);
        Gui.click(d, "OK");
        // Pass true when the host is expected to raise the Printer Not Found question; the Yes
        // answer lets the add go on.
        if (answer)
            answer("Printer Not Found", "Yes");
        // Waits both for the dialog to close and for the queue to appear, since the add may finish
        // after the OK click returns.
        Gui.await(nick, () -> !d.isShowing() && model.getPrinterQueue(nick) != null);
        return model.getPrinterQueue(nick);
    }

    /** Presses the button of the showing dialog with that title that has it. */
    static void answer(String title, String button) throws Exception
    {
        // Polls up to 300 times at 50 ms, about 15 s, for a showing dialog with that title that
        // holds the button.
        for (int i = 0; i < 300; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof java.awt.Dialog && ((java.awt.Dialog) w).getTitle().equals(title)
                        && Gui.find(w, AbstractButton.class, button) != null)
                {
                    Gui.click(w, button);
                    // Waits up to 2 s for the dialog to close; if it stays open, the outer loop
                    // goes on looking, so a click that came too early is tried again.
                    for (int j = 0; j < 40 && w.isShowing(); j++)
                        Thread.sleep(50);
                    if (!w.isShowing())
                        return;
                }
        throw new AssertionError("no " + title + " dialog with " + button);
    }

    /** The printer's button in the printer view. */
    static DroppableTarget button(String nick)
    {
        return Gui.find(frame, DroppableTarget.class, nick);
    }

    /** The right-click menu item of a printer, as PrinterView builds the menu. */
    static JMenuItem printerItem(String nick, String item)
    {
        // Builds a new popup for the printer's button, with no tree path and job index -1; the
        // tests use a null result to check items that a printer type leaves out.
        return Gui.find(new PrinterPopUpMenu(button(nick), model, null, null, -1), JMenuItem.class, item);
    }

    /** A printer's node in the tree. */
    static TreeNode printerNode(JTree tree, String nick)
    {
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        // Printers are direct children of the tree root and are matched by their node text.
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i).toString().equals(nick))
                return root.getChildAt(i);
        return null;
    }

    /** The right-click menu item of the n-th waiting job of a queue in the tree, as TreeView builds the menu. */
    static JMenuItem jobItem(String nick, int n, String item)
    {
        JTree tree = Gui.find(frame, JTree.class, null);
        TreeNode printer = printerNode(tree, nick);
        if (printer == null)
            return null;
        // Job n is the printer node's n-th child, in the order the tree shows its jobs.
        TreeNode job = printer.getChildAt(n);
        tree.setName(job.toString());
        return Gui.find(new PrinterPopUpMenu(tree, model, new TreePath(new Object[] {printer.getParent(), printer, job}),
            job.toString(), n), JMenuItem.class, item);
    }

    /** The image the tree shows beside a printer without jobs. */
    static Image treeIcon(String nick)
    {
        JTree tree = Gui.find(frame, JTree.class, null);
        // Asks the renderer for an unselected, collapsed leaf cell in row 0 and reads its icon;
        // the tests compare these images by identity.
        JLabel label = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, printerNode(tree, nick), false, false, true, 0, false);
        return ((ImageIcon) label.getIcon()).getImage();
    }

    /** Drops files on a queue as the program's drop handling does. */
    static void drop(PrinterQueue q, String... names) throws Exception
    {
        Object[] files = new Object[names.length];
        for (int i = 0; i < names.length; i++)
        {
            File f = new File(home, names[i]);
            Files.write(f.toPath(), names[i].getBytes());
            files[i] = f;
        }
        // Goes through CheckFileTypes as a drop does, without drag and drop; each file holds its
        // own name as content, which the held-queue test matches at the end of each job.
        new CheckFileTypes(q).handleDropFileList(files);
    }

    /** Turns off "Use printer setting" for the option and picks the choice (a radio button) in the tab. */
    static void choose(Window dialog, String tab, String choice)
    {
        // Uses the dialog's first container as a fallback, then takes the tab component whose
        // class name starts with the tab word.
        Container panel = Gui.find(dialog, Container.class, null);
        for (java.awt.Component c : Gui.find(dialog, javax.swing.JTabbedPane.class, null).getComponents())
            if (c.getClass().getSimpleName().startsWith(tab))
                panel = (Container) c;
        JRadioButton radio = null;
        for (JRadioButton r : Gui.all(panel, JRadioButton.class, new java.util.ArrayList<JRadioButton>()))
            if (r.getText().equals(choice))
                radio = r;
        Container list = radio.getParent();
        // Climbs from the radio button up to its JRadioButtonList; the box that holds the list
        // places its checkbox just before it.
        while (!(list instanceof com.dranotia.imagequick.webprint.JRadioButtonList))
            list = list.getParent();
        Container box = list.getParent();
        // Clicks that checkbox only while it is selected, so it always ends up cleared and calling
        // choose again never turns it back on.
        for (int i = 1; i < box.getComponentCount(); i++)
            if (box.getComponent(i) == list && box.getComponent(i - 1) instanceof JCheckBox && ((JCheckBox) box.getComponent(i - 1)).isSelected())
                ((JCheckBox) box.getComponent(i - 1)).doClick();
        radio.doClick();
    }

    @Test
    public void addWebsimmPdfAndPlainPrinters() throws Exception
    {
        // Each printer type answers differently, and the add dialog turns each answer into a
        // different SIMM type.
        Printers.start("127.0.0.2", "websimm");
        Printers.start("127.0.0.3", "pdf");
        Printers.start("127.0.0.4", "plain");
        PrinterQueue ws = add("127.0.0.2", "ws", true, true, false);
        PrinterQueue pdf = add("127.0.0.3", "pdfonly", false, false, false);
        // Only the plain printer is added with the Printer Not Found question answered.
        PrinterQueue plain = add("127.0.0.4", "plain", false, false, true);
        assertEquals(PrinterQueue.WEB_SIMM_ENABLED, ws.getPrinterSIMMType());
        assertEquals(PrinterQueue.PDF_ENABLED, pdf.getPrinterSIMMType());
        assertEquals(PrinterQueue.NO_SIMM_FOUND, plain.getPrinterSIMMType());
        assertTrue(ws.isDefault() && ws.getIconView() && button("ws").isDefault());
        assertFalse(pdf.isDefault() || pdf.getIconView());
        assertNotNull(printerItem("ws", "Print URL"));
        // Print URL is offered for the websimm printer but not for the pdf-only one.
        assertNull(printerItem("pdfonly", "Print URL"));
        // A freshly built model shows that the add was saved along with its address.
        assertEquals("127.0.0.4", new PrinterModel().getPrinterQueueFromNickName("plain").getIP());
    }

    @Test
    public void printerAtAnIpv6AddressIsOfferedAtOnceAndAdded() throws Exception
    {
        Printers.start("::1", "plain");
        // The IPv6 loopback address goes through the same add dialog and question.
        assertEquals(PrinterQueue.NO_SIMM_FOUND, add("::1", "six", false, false, true).getPrinterSIMMType());
    }

    @Test
    public void emptyAndDuplicateNicknamesGiveTheirMessages() throws Exception
    {
        // Registered as "Taken" so that typing "taken" must clash even though the case differs.
        model.addPrinter("127.0.0.9", 1, "Taken", "Non WebSIMM enabled printer", true, 0, false);
        Gui.click(Gui.menuItem(frame.getJMenuBar(), "Actions", "Add Printer"));
        Window d = Gui.window("Add New Printer");
        Gui.type(d, 0, "127.0.0.9");
        // OK with the nickname left empty gives the Required Fields message first, and the dialog
        // stays open for another try.
        Gui.click(d, "OK");
        Window m = Gui.window("Required Fields");
        assertNotNull(Gui.find(m, JLabel.class, "Enter both an IP address or host name and a nickname."));
        Gui.click(m, "OK");
        Gui.type(d, 1, "taken");
        Gui.click(d, "OK");
        m = Gui.window("Invalid Nickname");
        assertNotNull(Gui.find(m, JLabel.class, "That nickname is already in use."));
        Gui.click(m, "OK");
        // After Cancel, no queue with the lowercase name may exist.
        Gui.click(d, "Cancel");
        assertNull(model.getPrinterQueue("taken"));
    }

    @Test
    public void removePrinterRemoveCancelRemoveAllAndFromItsMenu() throws Exception
    {
        for (String nick : new String[] {"r1", "r2", "r3", "r4"})
            model.addPrinter("127.0.0.9", 1, nick, "Non WebSIMM enabled printer", true, 0, false);
        // Removal is tried four ways in turn: from the printer's own menu, from the toolbar button
        // with Cancel, from the Actions menu with one printer selected, and with Remove All.
        Gui.click(printerItem("r4", "Remove"));
        answer("Remove Printer", "OK");
        Gui.await("r4 removed", () -> model.getPrinterQueue("r4") == null && button("r4") == null);
        AbstractButton tool = ImageQuickDnD.removebtn;
        Gui.click(tool);
        Window d = Gui.window("Remove Printer");
        Gui.click(d, "Cancel");
        Gui.await("cancelled", () -> !d.isShowing());
        Gui.click(Gui.menuItem(frame.getJMenuBar(), "Actions", "Remove Printer"));
        // The test keeps using d after this lookup, so it relies on the Remove Printer dialog
        // being the same object each time; the lookup only waits for it to show again.
        Gui.window("Remove Printer");
        javax.swing.JList list = Gui.find(d, javax.swing.JList.class, null);
        list.setSelectedValue("r1", false);
        Gui.click(d, "Remove");
        answer("Remove Printer", "OK");
        // Only r1 goes; r2 staying shows that the selection was honoured.
        Gui.await("r1 removed", () -> model.getPrinterQueue("r1") == null && model.getPrinterQueue("r2") != null);
        Gui.await("dialog closed", () -> !d.isShowing());
        Gui.click(tool);
        Gui.window("Remove Printer");
        Gui.click(d, "Remove All");
        answer("Remove All Printers", "OK");
        Gui.await("all removed", () -> model.getPrinterTable().isEmpty());
        // A freshly loaded model confirms that the empty table was saved.
        assertEquals(0, new PrinterModel().getPrinterTable().size());
    }

    @Test
    public void queuePropertiesRenameRehostIconViewAndOptions() throws Exception
    {
        Printers.start("127.0.0.5", "websimm");
        // The queue starts on the websimm address and is moved to the pdf one, so its type must be
        // worked out again after the rehost.
        Printers.Printer p = Printers.start("127.0.0.6", "pdf");
        final PrinterQueue q = model.addPrinter("127.0.0.5", 1, "props", "Non WebSIMM enabled printer", true, 0, false);
        Gui.click(printerItem("props", "Queue Properties"));
        Window d = Gui.window("Queue Properties");
        // All edits run on the event thread in one go before OK: the rename, the new host, the
        // icon view mark, and a choice in three option tabs.
        SwingUtilities.invokeAndWait(() -> {
            Gui.fields(d).get(0).setText("renamed");
            Gui.fields(d).get(1).setText("127.0.0.6");
            Gui.find(d, JCheckBox.class, "Show this printer").setSelected(true);
            choose(d, "Finishing", "Long Edge");
            choose(d, "Paper", "Landscape");
            choose(d, "Htmlpdf", "Yes");
        });
        Gui.click(d, "OK");
        Gui.await("renamed", () -> !d.isShowing() && model.getPrinterQueue("renamed") == q);
        assertEquals("127.0.0.6", q.getIP());
        assertEquals(PrinterQueue.PDF_ENABLED, q.getPrinterSIMMType());
        assertTrue(q.getIconView() && button("renamed") != null);
        String npa = q.getNpaCommandString();
        // The queue's NPA string must carry the fragments for the chosen options.
        assertTrue(npa, npa.contains("000B") && npa.contains("80E8"));
        drop(q, "a.pdf");
        // The job sent to the pdf printer opens with that NPA command line, so the queue's options
        // go out with each job.
        assertTrue(p.awaitJobs(1).get(0).startsWith("NPACMD " + npa + "\n"));
        model.saveApplicationState();
        // After saving, a reloaded model holds the same NPA string.
        assertEquals(npa, new PrinterModel().getPrinterQueueFromNickName("renamed").getNpaCommandString());
    }

    @Test
    public void renameToACaseVariantOfItsOwnName() throws Exception
    {
        // Changing only the case of the name must not be refused as a duplicate of the queue's own
        // name.
        final PrinterQueue q = model.addPrinter("127.0.0.9", 1, "casename", "Non WebSIMM enabled printer", true, 0, false);
        Gui.click(printerItem("casename", "Queue Properties"));
        Window d = Gui.window("Queue Properties");
        Gui.type(d, 0, "CaseName");
        Gui.click(d, "OK");
        Gui.await("renamed", () -> !d.isShowing() && model.getPrinterQueue("CaseName") == q);
    }

    @Test
    public void scheduledTaskEditedFromATaskInfoAloneKeepsItsPrinterAndFile() throws Exception
    {
        model.addPrinter("127.0.0.9", 1, "tasks", "Non WebSIMM enabled printer", true, 0, false);
        final TaskInfo task = new TaskInfo();
        task.setTaskname("nightly");
        task.setQuename("tasks");
        task.setFilename("/tmp/nightly.ops");
        // editTask shows the dialog and returns the edited task; it runs on the event thread
        // inside a FutureTask so this thread can press OK and then read the result.
        FutureTask<TaskInfo> edit = new FutureTask<TaskInfo>(() -> new DNPAddTask(model).editTask(frame, task));
        SwingUtilities.invokeLater(edit);
        Gui.click(Gui.window("Scheduled Task"), "OK");
        // The command parameters are built from the task's queue and file names alone.
        assertEquals(" -C -q \"tasks\" \"/tmp/nightly.ops\" ", edit.get(10, TimeUnit.SECONDS).getCmdParms());
    }

    @Test
    public void heldQueueKeepsJobsAndSendsThemInOrderOnRelease() throws Exception
    {
        Printers.Printer p = Printers.start("127.0.0.7", "websimm");
        final PrinterQueue q = model.addPrinter("127.0.0.7", 1, "held", "Non WebSIMM enabled printer", true, 1, false);
        Gui.click(printerItem("held", "Hold Queue"));
        Gui.await("held", () -> q.isHold());
        // Two drops carrying three files check that the order holds across drops.
        drop(q, "one.txt", "two.txt");
        drop(q, "three.txt");
        Gui.await("jobs in the tree", () -> jobItem("held", 2, "Delete Job") != null);
        // One second with the queue held must send nothing.
        Thread.sleep(1000);
        assertEquals(0, p.jobs().size());
        // A second click on Hold Queue releases the queue.
        Gui.click(printerItem("held", "Hold Queue"));
        List<String> jobs = p.awaitJobs(3);
        assertEquals(3, jobs.size());
        String[] order = {"one.txt", "two.txt", "three.txt"};
        // Each job ends with its file's content, which is the file's own name, so the position of
        // each job maps to a name.
        for (int i = 0; i < 3; i++)
            assertTrue(order[i], jobs.get(i).endsWith("\n" + order[i]));
        Gui.await("queue empty", () -> !q.isHold() && !q.isAnyPrintRequest());
    }

    @Test
    public void clearQueueAndClearThisJob() throws Exception
    {
        final PrinterQueue q = model.addPrinter("127.0.0.9", 1, "clear", "Non WebSIMM enabled printer", true, 0, false);
        // The queue is held through the model so that the jobs stay queued.
        model.holdQueue("clear", true);
        drop(q, "c1.txt", "c2.txt", "c3.txt");
        // Index 1 of three jobs is c2 in either order; afterwards c1 and c3 remain, with c3 second
        // in the queue's list.
        Gui.click(jobItem("clear", 1, "Delete Job"));
        answer("Delete Job", "OK");
        Gui.await("c2 gone", () -> q.getPrintRequests().size() == 2);
        assertTrue(((PrintRequest) q.getPrintRequests().get(1)).getPath().endsWith("c3.txt"));
        Gui.click(printerItem("clear", "Clear Queue"));
        answer("Clear Queue", "OK");
        Gui.await("queue cleared", () -> !q.isAnyPrintRequest());
    }

    /** The NPA strings of the options a queue or job sends, in any order. */
    static Set<String> options(NpaCommand command)
    {
        // A TreeSet, so comparisons ignore the order in which the elements come.
        Set<String> set = new TreeSet<String>();
        for (Enumeration e = command.elements(); e.hasMoreElements();)
            set.add(((NpaProperty) e.nextElement()).getNpaString());
        return set;
    }

    @Test
    public void jobPropertiesStartFromTheJobsOptionsAndApplyToThatJobAlone() throws Exception
    {
        final PrinterQueue q = model.addPrinter("127.0.0.9", 1, "jobs", "Non WebSIMM enabled printer", true, 0, false);
        NpaMgr npa = NpaMgr.theMgr();
        // NpaMgr.theMgr() supplies the property objects; the queue is given a copies count and the
        // second duplex choice.
        NpaPropertyNumeric copies = (NpaPropertyNumeric) npa.getNpaPropertyNumeric(NpaMgr.COPIES);
        copies.setValue(3);
        q.setNpaProperty(copies);
        NpaProperty duplex = (NpaProperty) npa.getNpaPropertyVector(NpaMgr.DUPLEX).get(1);
        q.setNpaProperty(duplex);
        // Snapshot of the queue's options taken before any job is edited.
        Set<String> queue = options(q.getNpaCommand());
        model.holdQueue("jobs", true);
        drop(q, "j1.txt", "j2.txt");
        Gui.click(jobItem("jobs", 0, "Job Properties")); // the tree shows the newest job first
        final Window d = Gui.window("Job Properties");
        // The first paper field gets 5, and the edited job's option set must then hold that value
        // alongside the queue's duplex choice.
        SwingUtilities.invokeAndWait(() -> Gui.fields(Gui.find(d, PaperOptions.class, null)).get(0).setText("5"));
        Gui.click(d, "OK");
        Gui.await("closed", () -> !d.isShowing());
        // In the queue's own list, get(0) is j1 and get(1) is j2, the reverse of the tree's order,
        // so j2 is the job that was edited.
        PrintRequest j1 = (PrintRequest) q.getPrintRequests().get(0), j2 = (PrintRequest) q.getPrintRequests().get(1);
        Set<String> own = options(j2.getNpaCommand());
        assertTrue(own.toString(), own.contains("000700020005") && own.contains(duplex.getNpaString()));
        // Neither the queue nor the other job may pick up the edit.
        assertEquals(queue, options(q.getNpaCommand()));
        assertEquals(queue, options(j1.getNpaCommand()));
        // Changing the queue after the edit must not reach the job's saved options, as the reload
        // below checks.
        q.setNpaProperty(npa.getNpaPropertyNumeric(NpaMgr.HTML_FONTSIZE));
        model.saveApplicationState();
        PrinterQueue saved = new PrinterModel().getPrinterQueueFromNickName("jobs");
        assertEquals(own, options(((PrintRequest) saved.getPrintRequests().get(1)).getNpaCommand()));
    }

    /** The HTML/PDF fields check a digit typed before the others where it lands: 325 is past the font size's 255, 252 is a margin. */
    @Test
    public void digitsTypedAtTheStartOfOptionFieldsAreCheckedWhereTheyLand() throws Exception
    {
        final PrinterQueue q = model.addPrinter("127.0.0.9", 1, "typed", "Non WebSIMM enabled printer", true, 0, false);
        Gui.click(printerItem("typed", "Queue Properties"));
        final Window d = Gui.window("Queue Properties");
        List<JTextField> fields = Gui.fields(Gui.find(d, HtmlpdfOptions.class, null));
        final JTextField size = fields.get(0), margin = fields.get(2);
        // Each field is first set to its last two digits, and then one digit is inserted at caret
        // 0, so the check runs on an insert at the start instead of on the whole text.
        SwingUtilities.invokeAndWait(() -> {
            size.setText("25");
            size.setCaretPosition(0);
            size.replaceSelection("3");
            margin.setText("52");
            margin.setCaretPosition(0);
            margin.replaceSelection("2");
        });
        Gui.click(d, "OK");
        Gui.await("closed", () -> !d.isShowing());
        // The font size insert is refused and 25 stays; the margin insert is taken, giving 252.
        assertEquals(25, ((NpaPropertyNumeric) q.getNpaProperty(NpaMgr.HTML_FONTSIZE)).getValue());
        assertEquals(252, ((NpaPropertyNumeric) q.getNpaProperty(NpaMgr.HTML_MARGIN)).getValue());
    }

    @Test
    public void removingAnotherPrinterKeepsTheDefaultMarkerInTheTree() throws Exception
    {
        // The last argument true makes "marked" the default, which is why its tree icon differs
        // from that of "other".
        model.addPrinter("127.0.0.9", 1, "marked", "Non WebSIMM enabled printer", true, 0, true);
        model.addPrinter("127.0.0.9", 1, "other", "Non WebSIMM enabled printer", true, 0, false);
        Image marker = treeIcon("marked");
        assertNotSame(treeIcon("other"), marker);
        Gui.click(printerItem("other", "Remove"));
        answer("Remove Printer", "OK");
        Gui.await("other removed", () -> model.getPrinterQueue("other") == null);
        // The same Image object after the removal shows that "marked" kept its default icon.
        assertSame(marker, treeIcon("marked"));
    }

    @Test
    public void defaultPrinterShowsAgainAfterRestart() throws Exception
    {
        model.addPrinter("127.0.0.9", 1, "dflt", "Non WebSIMM enabled printer", true, 0, true);
        // A second model and view, built and wired as the window's are, check that the saved
        // default shows after a restart.
        PrinterModel next = new PrinterModel();
        PrinterView view = new PrinterView(next);
        next.addChangeListener(view);
        // The view gets its printer buttons only after updateViews notifies its listeners.
        next.updateViews();
        assertEquals("dflt", next.getDefaultPrinter().getNickName());
        assertTrue(Gui.find(view, DroppableTarget.class, "dflt").isDefault());
    }

    @Test
    public void printFailureOffersRetryHoldAndDelete() throws Exception
    {
        Printers.Printer p = Printers.start("127.0.0.8", "websimm");
        final PrinterQueue q = model.addPrinter("127.0.0.8", 1, "down", "Non WebSIMM enabled printer", true, 1, false);
        // The printer is stopped before the drop, so the first send is refused.
        p.stop();
        drop(q, "f1.txt");
        // Retry fails again because the printer is still down, so the same dialog comes back; Hold
        // then keeps the job queued.
        answer("Connection Refused", "Retry");
        answer("Connection Refused", "Hold");
        Gui.await("held", () -> q.isHold() && q.getPrintRequests().size() == 1);
        // Starting and stopping the printer again leaves nothing listening; releasing the hold
        // tries the send again and it fails.
        p = Printers.start("127.0.0.8", "websimm");
        p.stop();
        Gui.click(printerItem("down", "Hold Queue"));
        answer("Connection Refused", "Delete");
        Gui.await("deleted", () -> !q.isAnyPrintRequest());
        // The restarted printer recorded no job, so Delete dropped the job without sending it.
        assertEquals(0, p.jobs().size());
    }
}
