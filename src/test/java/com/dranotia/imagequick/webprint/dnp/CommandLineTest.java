package com.dranotia.imagequick.webprint.dnp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranotia.imagequick.webprint.Gui;
import com.dranotia.imagequick.webprint.Printers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The command-line modes, each run as ./DragNPrint runs them, with a state file of three printers. */
public class CommandLineTest
{
    /**
     * Sorted, so it compares equal to the set built by queues() whatever order the state file
     * lists nicknames in.
     */
    private static final Set<String> EVERY = new TreeSet<String>(Arrays.asList("off", "pl", "ws"));
    private static File seeded;
    private static Printers.Printer ws;
    private static Printers.Printer pl;
    private File home;

    @BeforeClass
    public static void printers() throws Exception
    {
        // newHome later copies .imagequick/DragNPrint.state from this home, so the queues added
        // below must be written while user.home points here.
        seeded = Gui.newHome();
        ws = Printers.start("127.0.0.6", "websimm");
        pl = Printers.start("127.0.0.7", "plain");
        PrinterModel model = new PrinterModel();
        model.addPrinter("127.0.0.6", 1, "ws", "Non WebSIMM enabled printer", true, 0, false);
        model.addPrinter("127.0.0.8", 1, "off", "Non WebSIMM enabled printer", true, 0, false);
        model.addPrinter("127.0.0.7", 1, "pl", "Non WebSIMM enabled printer", true, 0, true);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.stop();
        pl.stop();
    }

    @Before
    public void newHome() throws Exception
    {
        home = Files.createTempDirectory("dnp-cmd").toFile();
        new File(home, ".imagequick").mkdir();
        Files.copy(new File(seeded, ".imagequick/DragNPrint.state").toPath(), new File(home, ".imagequick/DragNPrint.state").toPath());
        // Emptying both job folders makes the awaitJobs counts in each test start from zero.
        for (File job : ws.jobs())
            job.delete();
        for (File job : pl.jobs())
            job.delete();
    }

    @Test
    public void addSetDefaultAndDeleteAPrinter() throws Exception
    {
        assertEquals(0, run("-A", "ws2", "127.0.0.6"));
        assertEquals("1", queue("ws2", "SIMMType"));
        assertTrue(log().contains("The printer 127.0.0.6 was added."));
        assertEquals(0, run("--setdefault", "ws2"));
        assertEquals("TRUE", queue("ws2", "DefaultPrinter"));
        assertEquals("FALSE", queue("pl", "DefaultPrinter"));
        assertTrue(log().contains("The printer ws2 is now the default printer."));
        assertEquals(0, run("-D", "ws2"));
        assertEquals(EVERY, queues());
        assertTrue(log().contains("The printer ws2 was removed."));
    }

    @Test
    public void defaultPrinterPrintsFilesAndListsAndKeepsEveryPrinter() throws Exception
    {
        assertEquals(0, run(file("a.txt", "a\n")));
        assertEquals(EVERY, queues());
        // -f names a list file; the log check below expects only b.txt to be counted, not the "#
        // not a file" line.
        assertEquals(0, run("-f", file("list", file("b.txt", "b\n") + "\n# not a file\n")));
        assertEquals(EVERY, queues());
        List<String> jobs = pl.awaitJobs(2);
        assertEquals(2, jobs.size());
        // Each job ends with the file's text after whatever the program puts before it, so only
        // the suffix is compared.
        assertTrue(jobs.get(1).endsWith("\nb\n"));
        assertTrue(log().contains("1 file(s) sent to the printer."));
    }

    @Test
    public void queueRunsKeepEveryPrinterInTheStateFile() throws Exception
    {
        for (int i = 1; i <= 10; i++)
        {
            assertEquals(0, run("-q", "pl", file("a.txt", "a\n")));
            // Ten runs in a row check that rewriting the state file never loses a queue; the
            // message names the run that failed.
            assertEquals("run " + i, EVERY, queues());
        }
        assertEquals(10, pl.awaitJobs(10).size());
    }

    @Test
    public void heldJobsWaitIgnoreHoldPrintsAndRemoveHoldSendsThemOnce() throws Exception
    {
        assertEquals(0, run("-h", "pl"));
        // With pl on hold, the two files are counted as requests in the state file instead of
        // printing.
        assertEquals(0, run(file("a.txt", "a\n"), file("c.txt", "c\n")));
        assertEquals("TRUE", queue("pl", "Hold"));
        assertEquals("2", queue("pl", "NumberOfPrintRequests"));
        assertEquals(0, run("-ih", file("b.txt", "b\n")));
        // -ih prints b despite the hold, so it is the first job.
        assertTrue(pl.awaitJobs(1).get(0).endsWith("\nb\n"));
        assertEquals(0, run("-rh", "pl"));
        // A second -rh must not resend anything: after both runs there are exactly three jobs,
        // with a and c in their queued order.
        assertEquals(0, run("-rh", "pl"));
        List<String> jobs = pl.awaitJobs(3);
        assertEquals(3, jobs.size());
        assertTrue(jobs.get(1).endsWith("\na\n") && jobs.get(2).endsWith("\nc\n"));
        assertEquals("FALSE", queue("pl", "Hold"));
        assertEquals("0", queue("pl", "NumberOfPrintRequests"));
        String log = log();
        assertTrue(log.contains("is now on hold") && log.contains("its jobs were kept") && log.contains("no longer on hold"));
    }

    @Test
    public void temporaryQueuesPrintEndAndLeaveNoQueue() throws Exception
    {
        // -p prints straight to an address, and afterwards the state must list no new queue.
        assertEquals(0, run("-p", "127.0.0.7", file("a.txt", "a\n")));
        assertEquals(1, pl.awaitJobs(1).size());
        assertEquals(EVERY, queues());
        // The host list sends b to both listed addresses and skips the "# none" line, giving pl
        // its second job and ws its first.
        assertEquals(0, run("-pl", file("hosts", "127.0.0.6\n# none\n127.0.0.7\n"), file("b.txt", "b\n")));
        assertEquals(2, pl.awaitJobs(2).size());
        assertEquals(1, ws.awaitJobs(1).size());
        assertEquals(EVERY, queues());
        assertTrue(log().contains("2 file(s) sent to the printer."));
    }

    @Test
    public void scheduledFormPrintsWildcardsAndJobLists() throws Exception
    {
        new File(home, "dir").mkdir();
        file("dir/one.txt", "1\n");
        file("dir/two.txt", "2\n");
        file("dir/three.jpg", "3\n");
        String ops = file("job.ops", "PrinterQueue.NumberOfPrintRequests.0=1\nPrintRequest.Path.0.0=" + file("a.txt", "a\n")
            + "\nPrintRequest.Type.0.0=FALSE\nPrintRequest.Uniq.0.0=FALSE\n");
        // The wildcard matches one.txt and two.txt but not three.jpg, and the .ops file adds
        // a.txt, so three jobs are expected.
        assertEquals(0, run("-C", "-q", "pl", home + "/dir/*.txt", ops));
        assertEquals(3, pl.awaitJobs(3).size());
        assertEquals(EVERY, queues());
        assertTrue(log().contains("3 file(s) sent to the printer."));
        // Run with home as the working folder, the relative "*.txt" matches only a.txt, since the
        // other .txt files sit in dir.
        assertEquals(0, Printers.runIn(home, home, "-C", "-q", "pl", "*.txt"));
        List<String> jobs = pl.awaitJobs(4);
        assertEquals(4, jobs.size());
        assertTrue(jobs.get(3).endsWith("\na\n"));
        assertTrue(log().contains("1 file(s) sent to the printer."));
    }

    @Test
    public void desktopIconFormPrintsWithNoWindowRunning() throws Exception
    {
        assertEquals(0, run("-s", "-q", "pl", file("a.txt", "a\n")));
        assertEquals(1, pl.awaitJobs(1).size());
        assertEquals(EVERY, queues());
    }

    @Test
    public void unknownModeLogsUsage() throws Exception
    {
        assertEquals(255, run("--bogus", "x"));
        String log = log();
        assertTrue(log, log.contains("Invalid command line.") && log.contains("-q|--queue <nick> <files>"));
        assertEquals(EVERY, queues());
    }

    private int run(String... args) throws Exception
    {
        // Printers.run returns -2 when a run outlasts a minute, which fails every status check
        // here.
        return Printers.run(home, args);
    }

    private String file(String name, String text) throws Exception
    {
        File f = new File(home, name);
        Files.write(f.toPath(), text.getBytes());
        return f.getPath();
    }

    private String log() throws Exception
    {
        return new String(Files.readAllBytes(new File(home, ".imagequick/DragNPrint.log").toPath()));
    }

    private Properties state() throws Exception
    {
        Properties state = new Properties();
        try (FileInputStream in = new FileInputStream(new File(home, ".imagequick/DragNPrint.state")))
        {
            state.load(in);
        }
        return state;
    }

    private String queue(String nick, String key) throws Exception
    {
        Properties state = state();
        // Takes two lookups: first the queue's index by nickname, then the key with that index
        // appended; if pl's index were 2, Hold reads PrinterQueue.Hold.2. An unknown nickname
        // makes the suffix "null", so the result is null.
        return state.getProperty("PrinterQueue." + key + "." + state.getProperty("PrinterQueue.Index." + nick));
    }

    private Set<String> queues() throws Exception
    {
        Set<String> nicks = new TreeSet<String>();
        Properties state = state();
        // Collects every PrinterQueue.Nickname.* value, whatever its index.
        for (String key : state.stringPropertyNames())
            if (key.startsWith("PrinterQueue.Nickname."))
                nicks.add(state.getProperty(key));
        return nicks;
    }
}
