/*
 * Builds the right-click menu for a printer tree, choosing its items by how many components the
 * clicked TreePath has. Three components give job items, two or none give queue items, and any
 * other count leaves the menu empty. Each item wraps an action that is given the parent component
 * and the PrinterModel. Each is paired with a StatusMessageAdapter that shows a bundle text in the
 * shared status bar. Queue items look the queue up by the parent component's name, while job items
 * use the path.
 */
package com.dranotia.imagequick.webprint.dnp;

import com.dranotia.imagequick.webprint.NlsMgr;
import com.dranotia.imagequick.webprint.Utils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class PrinterPopUpMenu extends JPopupMenu {

    public PrinterPopUpMenu(Component parent, PrinterModel model,
                            TreePath path, String CurrentJob, int jobNumber) {
        int pathCt = 0;
        this.parent = parent;
        this.model = model;
        // A null path counts as zero components and so gets the queue menu.
        pathCt = path == null ? 0 : path.getPathCount();
        prb = NlsMgr.getBundle("com.dranotia.imagequick.webprint.dnp.LabelDnp");

        JLabel statusBar = ImageQuickDnD.getStatusBar();

        switch (pathCt) {
            case 3:
                // this is a job list item
                // right click==== menu options for job deletion and job properties

                // menu for right click on Job
                JMenuItem jMenuItem = add(new ClearJobAction("Clear", prb.getString("Label.PrinterPopUpMenu.Menu.ClearThisJob"), this.parent, model, path));

                // status bar text shown while the menu item is armed
                new StatusMessageAdapter(jMenuItem, prb.getString("Label.PrinterPopUpMenu.StatusText.ClearThisJob"), statusBar);

                // With three components, the middle one names the queue that holds the clicked
                // job.
                TreePath parentPath = path.getParentPath();
                String queueName = parentPath.getLastPathComponent().toString();
                System.out.println(" Passed to PrinterQueue " + queueName);
                PrinterQueue pq = model.getPrinterQueue(queueName);
                String job = CurrentJob;
                // Jobs are keyed by name, with a numeric suffix when jobNumber is not negative:
                // job photo with number 2 looks up photo##Integer##2, and a negative number looks
                // up plain photo.
                if (jobNumber >= 0) {
                    job = job + "##Integer##" + jobNumber;
                }

                PrintRequest pr = pq.getPrintRequest(job);
                jMenuItem = add(new PreferencesAction(pr, prb.getString("Label.PrinterPopUpMenu.Menu.PropertiesForThisJob"), this.parent));
                new StatusMessageAdapter(jMenuItem, prb.getString("Label.PrinterPopUpMenu.StatusText.PreferencesForThisJob"), statusBar);

                break;
            case 2:
            case 0:
                // this is a queue item
                // menu for job options for queue
                PrinterQueue pq1 = model.getPrinterQueue(parent.getName());
                jMenuItem = add(new PreferencesAction(pq1, prb.getString("Label.PrinterPopUpMenu.Menu.QueueProperties"), parent));
                new StatusMessageAdapter(jMenuItem, prb.getString("Label.PrinterPopUpMenu.StatusText.PreferencesForQueue"), statusBar);

                jMenuItem = add(new DeleteAction("Delete", prb.getString("Label.RemovePrinterAction.Remove"), parent, model));
                new StatusMessageAdapter(jMenuItem, prb.getString("Label.PrinterPopUpMenu.StatusText.Delete"), statusBar);

                addSeparator();

                JMenuItem jmi2;
                // A held queue gets an item drawn as checked, a JCheckBoxMenuItem on Windows and a
                // plain item with a drawCheckIcon elsewhere; choosing it runs a PrintAction
                // instead of a HoldAction.
                if (model.getPrinterQueue(this.parent.getName()).isHold()) {
                    if (Utils.isWindowsOs()) {
                        jmi2 = new JCheckBoxMenuItem(prb.getString("Label.PrinterPopUpMenu.Menu.HoldQueue"));
                        ((JCheckBoxMenuItem) jmi2).setSelected(true);
                        new StatusMessageAdapter(jmi2, prb.getString("Label.PrinterPopUpMenu.NoHoldQueue"), statusBar);
                    } else {
                        jmi2 = new JMenuItem(prb.getString("Label.PrinterPopUpMenu.Menu.HoldQueue"), new drawCheckIcon());
                        new StatusMessageAdapter(jmi2, prb.getString("Label.PrinterPopUpMenu.NoHoldQueue"), statusBar);
                    }
                    // A new PrintAction is created on each click and given the click event; the
                    // outer fields are reached through PrinterPopUpMenu.this.
                    jmi2.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            new PrintAction("Print", prb.getString("Label.PrinterPopUpMenu.Menu.PrintQueue"),
                                    PrinterPopUpMenu.this.parent, PrinterPopUpMenu.this.model).actionPerformed(e);
                        }
                    });
                    // Added directly because this item is not built from an Action through
                    // add(Action).
                    add(jmi2);
                } else {
                    jmi2 = add(new HoldAction("Hold", prb.getString("Label.PrinterPopUpMenu.Menu.HoldQueue"), parent, model));
                    new StatusMessageAdapter(jmi2, prb.getString("Label.PrinterPopUpMenu.StatusText.HoldQueue"), statusBar);
                }

                jMenuItem = add(new ClearQueueAction("Clear", prb.getString("Label.PrinterPopUpMenu.Menu.ClearQueue"), parent, model));
                new StatusMessageAdapter(jMenuItem, prb.getString("Label.PrinterPopUpMenu.StatusText.ClearQueue"), statusBar);

                addSeparator();

                jMenuItem = add(new PrintFileAction("File", prb.getString("Label.PrinterPopUpMenu.Menu.PrintFile"), parent, model));
                new StatusMessageAdapter(jMenuItem, prb.getString("Label.PrinterPopUpMenu.StatusText.PrintFile"), statusBar);

                // PDF_ENABLED queues get no URL printing item.
                if (pq1.getPrinterSIMMType() != PrinterQueue.PDF_ENABLED) {
                    jMenuItem = add(new PrintURLAction("URL", prb.getString("Label.PrinterPopUpMenu.Menu.PrintUrl"), parent, model));
                    new StatusMessageAdapter(jMenuItem, prb.getString("Label.PrinterPopUpMenu.StatusText.PrintUrl"), statusBar);
                }

                addSeparator();
                jMenuItem = add(new SaveAction("Save", prb.getString("Label.PrinterPopUpMenu.Menu.SaveList"), parent, model));
                new StatusMessageAdapter(jMenuItem, prb.getString("Label.PrinterPopUpMenu.StatusText.SaveList"), statusBar);

                // osVersionNumber must be non-null, since floatValue is called on it below.
                Float OSVersion = ImageQuickDnD.osVersionNumber;

                // Scheduling is offered only when the OS version is below 6.0 and the queue is not
                // PDF_ENABLED; for example, 5.1 with a non-PDF queue shows the item, and 6.1 never
                // does.
                if (OSVersion.floatValue() < 6.0f && pq1.getPrinterSIMMType() != PrinterQueue.PDF_ENABLED) {
                    jMenuItem = add(new AddSchedulerJobAction("Schedule", prb.getString("Label.PrinterPopUpMenu.Menu.Schedule"), parent, model));
                    new StatusMessageAdapter(jMenuItem, prb.getString("Label.PrinterPopUpMenu.StatusText.Schedule"), statusBar);
                }

                break;
        }
    }

    private int loc_x = 0;
    private int loc_y = 0;

    private String test;
    /**
     * Kept as fields so that the hold item's listener can build its PrintAction after the
     * constructor returns.
     */
    private Component parent = null;
    private PrinterModel model = null;
    /**
     * Bundle of label and status texts, which that listener also reads.
     */
    private ResourceBundle prb = null;

}
