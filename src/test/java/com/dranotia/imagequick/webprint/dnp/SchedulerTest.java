package com.dranotia.imagequick.webprint.dnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranotia.imagequick.webprint.Gui;
import com.dranotia.imagequick.webprint.Printers;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The scheduler's tasks in root's crontab (Debian's cron); the crontab is saved first and restored at the end. */
public class SchedulerTest
{
    /**
     * home is the fresh home that holds the test files a and b; saved receives the crontab as it
     * was before the tests.
     */
    static File home, saved, a, b;
    /**
     * True when crontab -l exited with 0; restore uses it to choose between reinstalling saved and
     * running crontab -r.
     */
    static boolean hadCrontab;
    static Printers.Printer printer;
    static JFrame frame;

    @BeforeClass
    public static void start() throws Exception
    {
        saved = File.createTempFile("crontab", ".saved");
        // The output goes to saved even when crontab -l fails; only the exit status decides
        // whether it is reinstalled at the end.
        hadCrontab = new ProcessBuilder("crontab", "-l").redirectOutput(saved).start().waitFor() == 0;
        home = Gui.newHome();
        a = text("a.txt", "first page");
        b = text("b.txt", "second page");
        printer = Printers.start("127.0.0.11", "websimm");
        // The queue name "ws" is what every expected command below carries as -q "ws".
        assertEquals(0, Printers.run(home, "-A", "ws", "127.0.0.11"));
        ImageQuickDnD.main(new String[0]);
        frame = (JFrame) Gui.window("ImageQuick DragNPrint");
    }

    @AfterClass
    public static void restore() throws Exception
    {
        // crontab with a file argument installs that file as the crontab; -r deletes the crontab.
        new ProcessBuilder(hadCrontab ? Arrays.asList("crontab", saved.getPath()) : Arrays.asList("crontab", "-r")).start().waitFor();
        printer.stop();
    }

    @Before
    public void noCrontab() throws Exception
    {
        // Every test starts from the no-crontab state, so checks for exactly one matching line
        // hold in any test order.
        new ProcessBuilder("crontab", "-r").start().waitFor();
    }

    /** Job 1, from the first start (Debian's "no crontab for root"): Add, Edit, Remove and Done in Actions > Scheduler. */
    @Test
    public void schedulerAddsEditsAndRemovesCrontabLines() throws Exception
    {
        Window sched = openScheduler();
        Gui.click(sched, "Add");
        Window task = Gui.window("Scheduled Task");
        Gui.type(task, 0, "nightly");
        addFile(task, a);
        Gui.click(task, "OK");
        confirm("Add Scheduled Task");
        // Each file is quoted and followed by a space, after the absolute path of DragNPrint in
        // the working folder; with a alone this gives ... -C -q "ws" "/home/a.txt"  followed by
        // the marker.
        String command = " " + new File("DragNPrint").getAbsolutePath() + " -C -q \"ws\" \"" + a + "\" ";
        // The default time fields give "0 1 1 * *", that is 01:00 on day 1 of every month.
        assertEquals("0 1 1 * *" + command + " #IQDNP- nightly", taskLine());

        select(sched);
        Gui.click(sched, "Edit");
        task = Gui.window("Scheduled Task");
        // While editing, the first text field (the name) is disabled, so an edit can't rename the
        // task.
        assertFalse(Gui.find(task, JTextField.class, null).isEnabled());
        addFile(task, b);
        Gui.click(task, "OK");
        confirm("Edit Scheduled Task");
        // With b added the command lists a and then b, each with its trailing space, which puts
        // two spaces before the marker.
        assertEquals("0 1 1 * *" + command + "\"" + b + "\"  #IQDNP- nightly", taskLine());

        select(sched);
        Gui.click(sched, "Remove");
        Gui.click(Gui.window("Remove Tasks"), "OK");
        // taskLine returns null once no line carries the nightly marker.
        Gui.await("the task removed", () -> taskLine() == null);
        Gui.click(sched, "Done");
        Gui.await("the scheduler closed", () -> !sched.isShowing());
    }

    /** Job 2: a printer's Schedule adds a task for its queue's waiting jobs. */
    @Test
    public void printerScheduleAddsTaskForQueueJobs() throws Exception
    {
        // scheduleDialog leaves file a waiting in queue ws, so the saved command lists exactly a.
        assertTrue(schedule("queue ws").endsWith(" -C -q \"ws\" \"" + a + "\"  #IQDNP- queue ws"));
    }

    /** Job 3: the saved command's -C -q arguments, run as the launcher runs them, print the files. */
    @Test
    public void savedCommandPrintsTheFiles() throws Exception
    {
        String line = schedule("print a");
        List<String> args = new ArrayList<String>();
        // Between " -C " and '#', the pattern takes quoted text without its quotes (group 1) or a
        // bare dash option (group 2); -C -q "ws" "/h/a.txt" gives [-C, -q, ws, /h/a.txt].
        Matcher m = Pattern.compile("\"([^\"]*)\"|(-\\S+)").matcher(line.substring(line.indexOf(" -C "), line.indexOf('#')));
        while (m.find())
            args.add(m.group(1) != null ? m.group(1) : m.group(2));
        assertEquals(Arrays.asList("-C", "-q", "ws", a.getPath()), args);
        int before = printer.jobs().size();
        assertEquals(0, Printers.run(home, args.toArray(new String[0])));
        assertTrue(printer.awaitJobs(before + 1).get(before).endsWith("first page"));
    }

    /** Empty names keep OK off; a used name (any case) gives the code's message in Add and in a printer's Schedule. */
    @Test
    public void emptyAndUsedTaskNamesAreRefused() throws Exception
    {
        // A task named "Used" exists first, so both later attempts, "used" and "USED", clash with
        // it only by case.
        schedule("Used");
        Window sched = openScheduler();
        Gui.click(sched, "Add");
        Window task = Gui.window("Scheduled Task");
        addFile(task, a);
        // A listed file is not enough: with no name typed, OK stays disabled.
        assertFalse(Gui.find(task, AbstractButton.class, "OK").isEnabled());
        Gui.type(task, 0, "used");
        Gui.click(task, "OK");
        // The used name brings up an Error dialog; after it is dismissed, the task dialog is still
        // open and is cancelled.
        Gui.click(Gui.window("Error"), "OK");
        Gui.click(task, "Cancel");
        Gui.click(sched, "Done");

        Window name = scheduleDialog();
        assertFalse(Gui.find(name, AbstractButton.class, "OK").isEnabled());
        Gui.type(name, 0, "USED");
        Gui.click(name, "OK");
        Gui.click(Gui.window("Error"), "OK");
        Gui.click(name, "Cancel");
        // Only the first "Used" line exists: neither refused name wrote a line.
        assertEquals(1, crontabLines("#IQDNP- ").size());
    }

    /** The time dialog checks a digit typed before the others where it lands: 17 is a minute, 21 is no hour of the AM/PM field. */
    @Test
    public void digitsTypedAtTheStartOfTimeFieldsAreCheckedWhereTheyLand() throws Exception
    {
        Window name = scheduleDialog();
        Gui.type(name, 0, "typed");
        Gui.click(name, "OK");
        Window time = Gui.window("Add Scheduled Task");
        // The time dialog's first two text fields are the minute and the hour.
        final JTextField minute = Gui.fields(time).get(0), hour = Gui.fields(time).get(1);
        SwingUtilities.invokeAndWait(() ->
        {
            // Inserting "1" before "7" makes the minute 17, which is accepted; inserting "2" at
            // the start of the hour would make 21, which the AM/PM field refuses, so the line
            // keeps hour 1.
            minute.setText("7");
            minute.setCaretPosition(0);
            minute.replaceSelection("1");
            hour.setCaretPosition(0);
            hour.replaceSelection("2");
        });
        Gui.click(time, "OK");
        Gui.click(Gui.window("Confirmation"), "OK");
        List<String> lines = crontabLines("#IQDNP- typed");
        assertTrue(lines.toString(), lines.size() == 1 && lines.get(0).startsWith("17 1 1 * * "));
    }

    private static Window openScheduler() throws Exception
    {
        Gui.click(Gui.menuItem(frame.getJMenuBar(), "Actions", "Scheduler"));
        return Gui.window("Scheduler");
    }

    private static void addFile(Window task, File file) throws Exception
    {
        Gui.click(task, "Add");
        Window add = Gui.window("Add File or URL");
        Gui.type(add, 0, file.getPath());
        Gui.click(add, "OK");
        // Returns only once the Add File or URL dialog has closed, so the next step sees the file
        // listed.
        Gui.await("the file listed", () -> !add.isShowing());
    }

    /** OK in the daily/weekly time dialog (its defaults), then OK on the confirmation. */
    private static void confirm(String timeDialog) throws Exception
    {
        Gui.click(Gui.window(timeDialog), "OK");
        Gui.click(Gui.window("Confirmation"), "OK");
    }

    private static void select(Window sched) throws Exception
    {
        JList list = Gui.find(sched, JList.class, null);
        // Edit and Remove act on the selection; index 0 is nightly, the only task, because each
        // test starts with no crontab.
        SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
    }

    /** Holds queue ws with a waiting job, then opens its right-click Schedule dialog. */
    private static Window scheduleDialog() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            PrinterQueue ws = ImageQuickDnD.model.getPrinterQueue("ws");
            // The model outlives each test, so a is dropped only if no request is waiting yet;
            // later calls in the same run reuse that job instead of adding another. The queue is
            // held before the drop.
            if (!ws.isAnyPrintRequest())
            {
                ImageQuickDnD.model.holdQueue("ws", true);
                try
                {
                    new CheckFileTypes(ws).handleDropFileList(new File[] {a});
                }
                catch (Exception e)
                {
                    // Wrapping the checked exception lets it leave the Runnable, so invokeAndWait
                    // fails the test.
                    throw new AssertionError(e);
                }
            }
        });
        DroppableTarget button = Gui.find(frame, DroppableTarget.class, "ws");
        // The pop-up menu is built directly for the ws button instead of opened by a right-click,
        // and its Schedule item is clicked.
        Gui.click(Gui.find(new PrinterPopUpMenu(button, ImageQuickDnD.model, null, null, -1), AbstractButton.class, "Schedule"));
        return Gui.window("Schedule Print Job");
    }

    private static String schedule(String taskName) throws Exception
    {
        Window name = scheduleDialog();
        Gui.type(name, 0, taskName);
        Gui.click(name, "OK");
        confirm("Add Scheduled Task");
        List<String> lines = crontabLines("#IQDNP- " + taskName);
        // The crontab is empty when each test starts, so more than one line under one name would
        // be a duplicate.
        assertEquals(1, lines.size());
        return lines.get(0);
    }

    private static String taskLine() throws Exception
    {
        List<String> lines = crontabLines("#IQDNP- nightly");
        // null when there is no such line, which is what the removal wait checks for.
        return lines.isEmpty() ? null : lines.get(0);
    }

    private static List<String> crontabLines(String part) throws Exception
    {
        // When root has no crontab, crontab -l writes nothing to standard output, so the file is
        // empty and the list comes back empty.
        File out = File.createTempFile("crontab", ".txt");
        new ProcessBuilder("crontab", "-l").redirectOutput(out).start().waitFor();
        List<String> lines = new ArrayList<String>();
        for (String line : Files.readAllLines(out.toPath()))
            if (line.contains(part))
                lines.add(line);
        return lines;
    }

    private static File text(String name, String content) throws Exception
    {
        File file = new File(home, name);
        // The UTF-8 bytes of content are what the printer check later expects at the end of a job.
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }
}
