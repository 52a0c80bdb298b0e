/*
 * Stand-in for the client framework's flow controller, written from how the screens call it.
 * fireAction runs on the current screen validateScreen, then notifyAction, then the step that the
 * navigation file names for that screen and key (a screen whose abortBackEvent gives true is not
 * left by a back or close step; a popup step shows the popup's modal dialog at once and returns
 * when it is closed; an add step hands a popup's returns to its opener and keeps the popup open;
 * a print or export step hands a report to the report stand-in, ReportPrinter (and a print tells
 * the screen reportRendered); a screen returned to is told the key its opening step names by
 * notify, else the key that closed the screen; an opener that is a PopupAddParentPanel takes in
 * what a popup handed back (processPopupAdd; after an add step its answer goes to the popup's
 * processPopupAddResult); a
 * submit whose flow answers with issues (an IssueLogTO) asks the screen's overrideIssues and shows
 * the issues, else hands the answer to setCRUDTO, then shows the step's target in place of the
 * submitting screen where it names one, or may go back or return (its then), and shows the message
 * of the answer's issue key (getIssueKey); a value's getter may be a chain of getters joined by dots);
 * getTO/getTOs call the server stand-in by flow name (getTO turns a refusal into the messages of
 * the screen on top) and download writes what a download flow gives to a file.
 */
package za.co.sb.core.client.components.navigation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.download.entity.Download;
import za.co.sb.core.client.components.download.entity.DownloadState;
import za.co.sb.core.client.components.filechooser.SBFileChooser;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

public class FlowController {

    /** A screen on the stack: what it is, who opened it, and the dialog that holds a popup. */
    private static final class Frame {
        final Navigation.ScreenDef def;
        final Component screen;
        final Object opener;
        final Navigation.Step openedBy;
        final JDialog dialog;

        Frame(Navigation.ScreenDef def, Component screen, Object opener, Navigation.Step openedBy, JDialog dialog) {
            this.def = def;
            this.screen = screen;
            this.opener = opener;
            this.openedBy = openedBy;
            this.dialog = dialog;
        }
    }

    private final Deque<Frame> stack = new ArrayDeque<>();
    private FlowService server;
    private Navigation navigation;
    private JFrame mainFrame;
    private final JPanel screenArea = new JPanel(new BorderLayout());

    FlowController() {
    }

    /** Wires the controller to the server stand-in, the navigation file and the main window. */
    public void start(FlowService flowService, InputStream navigationFile, JFrame frame) {
        this.server = flowService;
        this.navigation = new Navigation(navigationFile);
        this.mainFrame = frame;
        this.stack.clear();
        Thread.setDefaultUncaughtExceptionHandler(this::uncaught);
        if (frame != null) {
            frame.getContentPane().add(new MessageBar(this::currentScreen), BorderLayout.NORTH);
            frame.getContentPane().add(screenArea, BorderLayout.CENTER);
        }
    }

    /**
     * A business exception that a click raises on the event thread is the current screen's error
     * message (where the screen does not show its key yet), as the framework shows it; any other
     * exception is printed as an uncaught one is.
     */
    private void uncaught(Thread thread, Throwable e) {
        if (!(e instanceof TanzaniteBusinessException)) {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
            return;
        }
        if (getCurrentScreen() instanceof SBPanel) {
            SBPanel screen = (SBPanel) getCurrentScreen();
            for (SBMessage shown : screen.getMessages()) {
                if (e.getMessage().equals(shown.getKey())) {
                    return;
                }
            }
            screen.setMessage(new SBMessage(SBMessage.ERROR, e.getMessage()));
        }
    }

    public Navigation getNavigation() {
        return navigation;
    }

    /** The server stand-in that the flows are called on. */
    public FlowService getFlowService() {
        return server;
    }

    /** The screen or popup on top. */
    public Component getCurrentScreen() {
        return stack.isEmpty() ? null : stack.peek().screen;
    }

    private Component currentScreen() {
        return getCurrentScreen();
    }

    /** Opens what a menu entry names, with the main window as its opener. */
    public void openMenuEntry(Navigation.Step entry) {
        if (!entry.popup) {
            while (!stack.isEmpty()) {
                Frame f = stack.pop();
                if (f.dialog != null) {
                    f.dialog.dispose();
                }
            }
        }
        open(entry, mainFrame);
    }

    public void fireAction(String actionKey) {
        Frame current = stack.peek();
        if (current == null) {
            return;
        }
        Component screen = current.screen;
        if (screen instanceof ScreenComponent) {
            ScreenComponent sc = (ScreenComponent) screen;
            if (!sc.validateScreen(actionKey)) {
                return;
            }
            sc.notifyAction(actionKey);
        }
        // A screen may name another action whose step is taken in place of this one's, once.
        String stepKey = actionKey;
        if (screen instanceof SBPanel && ((SBPanel) screen).getFireOtherAction() != null) {
            stepKey = ((SBPanel) screen).getFireOtherAction();
            ((SBPanel) screen).setFireOtherAction(null);
        }
        Navigation.Step step = current.def == null ? null : current.def.actions.get(stepKey);
        AbstractCRUDTO outcome = null;
        String kind = step == null || step.step == null ? "stay" : step.step;
        switch (kind) {
            case "popup":
            case "show":
                if (current.dialog != null && !step.popup) {
                    // A screen shown from a popup takes the popup's place.
                    current.dialog.dispose();
                    replace(current, step);
                } else {
                    open(step, screen);
                }
                break;
            case "back":
                if (screen instanceof ScreenComponent && ((ScreenComponent) screen).abortBackEvent()) {
                    return;
                }
                stack.pop();
                showTop();
                notifyReturnTo(getCurrentScreen(), returnKey(current, stepKey));
                break;
            case "submit":
                if (screen instanceof ScreenComponent) {
                    TransferObject request = step.request != null ? (TransferObject) invoke(screen, step.request)
                            : ((ScreenComponent) screen).getCRUDTO();
                    TransferObject answer = server.call(step.flow, request);
                    if (answer instanceof IssueLogTO) {
                        submitRefused((ScreenComponent) screen, actionKey, ((IssueLogTO) answer).getIssues());
                        break;
                    }
                    ((ScreenComponent) screen).setCRUDTO(answer);
                    if (step.target != null) {
                        ((ScreenComponent) screen).notifyActionDone(actionKey);
                        if (stack.contains(current)) {
                            replace(current, step);
                            showIssueKey(getCurrentScreen(), answer);
                        }
                        return;
                    }
                    outcome = answer instanceof AbstractCRUDTO ? (AbstractCRUDTO) answer : null;
                    if (outcome == null) {
                        showIssueKey(screen, answer);
                    }
                }
                break;
            case "print":
                ReportPrinter.print(step.target, invoke(screen, step.values.get(0).getter));
                if (screen instanceof ScreenComponent) {
                    ((ScreenComponent) screen).reportRendered(stepKey);
                }
                break;
            case "export":
                exportReport(screen, step, stepKey);
                break;
            case "return":
                // The opener is told notifyReturn with the key the step's notify names, or this one.
                close(current, step.notify != null ? step.notify : stepKey, true);
                return;
            case "close":
                if (screen instanceof ScreenComponent && ((ScreenComponent) screen).abortBackEvent()) {
                    return;
                }
                close(current, step.notify != null ? step.notify : stepKey, false);
                return;
            case "add":
                handBack(current);
                if (current.opener instanceof PopupAddParentPanel) {
                    Object added = ((PopupAddParentPanel) current.opener).processPopupAdd();
                    if (screen instanceof PopupAddPanel) {
                        ((PopupAddPanel) screen).processPopupAddResult(added);
                    }
                }
                break;
            default:
                break;
        }
        if (screen instanceof ScreenComponent && stack.contains(current)) {
            ((ScreenComponent) screen).notifyActionDone(actionKey);
        }
        if (outcome != null) {
            if ("back".equals(step.then) && stack.peek() == current) {
                stack.pop();
                showTop();
                notifyReturnTo(getCurrentScreen(), returnKey(current, stepKey));
            } else if ("return".equals(step.then) && stack.peek() == current) {
                close(current, stepKey, true);
            }
            if (outcome.getIssueKey() != null) {
                addMessage(new SBMessage(SBMessage.INFORMATION, outcome.getIssueKey(), outcome.getEntityKey()));
            }
        }
    }

    /**
     * A submit's flow stored nothing and gave its issues: the screen may go on despite them (its
     * overrideIssues); else, unless it shows them itself (showIssues false), they are its messages.
     */
    private static void submitRefused(ScreenComponent screen, String actionKey, List<IssueTO> issues) {
        if (screen.overrideIssues(actionKey, issues) || !screen.showIssues() || issues.isEmpty()
                || !(screen instanceof SBPanel)) {
            return;
        }
        showIssues((SBPanel) screen, issues);
    }

    private static void showIssues(SBPanel screen, List<IssueTO> issues) {
        List<SBMessage> messages = new ArrayList<>();
        for (IssueTO issue : issues) {
            messages.add(new SBMessage(SBMessage.ERROR, issue.getMessageCode(), (Object[]) issue.getMessageParams()));
        }
        screen.setMessages(messages);
    }

    /** Asks for a file, writes the report to it and hands its path to the screen; nothing when cancelled. */
    private void exportReport(Component screen, Navigation.Step step, String actionKey) {
        SBFileChooser chooser = new SBFileChooser();
        chooser.setSelectedFile(new File(step.target + ".csv"));
        if (chooser.showSaveDialog(mainFrame) != SBFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        ReportPrinter.export(invoke(screen, step.values.get(0).getter), file);
        for (Navigation.Transfer ret : step.returns) {
            invoke(screen, ret.setter, file.getAbsolutePath());
        }
        notifyReturnTo(screen, step.notify != null ? step.notify : actionKey);
    }

    private void open(Navigation.Step step, Object opener) {
        open(step, opener, opener);
    }

    /** Shows the step's target in place of the screen on top, with values from that screen. */
    private void replace(Frame current, Navigation.Step step) {
        stack.remove(current);
        open(step, current.screen, current.opener);
    }

    /** Opens the step's target; its values come from the value source, and it returns to the opener. */
    private void open(Navigation.Step step, Object valueSource, Object opener) {
        Navigation.ScreenDef def = navigation.getScreen(step.target);
        Component screen;
        try {
            screen = (Component) Class.forName(def.className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new TanzaniteRuntimeException("ERRloadingFailure", e);
        }
        ScreenComponent sc = screen instanceof ScreenComponent ? (ScreenComponent) screen : null;
        if (sc != null) {
            sc.initializeScreen();
        }
        handOn(step, valueSource, screen, true);
        if (sc != null) {
            sc.initializeAndLayoutComponents();
        }
        handOn(step, valueSource, screen, false);
        if (sc != null) {
            sc.setInitializationDataOnScreen(sc.fetchInitializationData());
        }
        JDialog dialog = null;
        if (step.popup) {
            Window owner = mainFrame;
            dialog = new JDialog(owner, Internationalizer.getInstance().retrieveValue(def.title));
            dialog.setModal(true);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.getContentPane().add(new MessageBar(() -> screenOf(stackFrameOf(owner))), BorderLayout.NORTH);
            dialog.getContentPane().add(screen, BorderLayout.CENTER);
        }
        if (dialog != null && screen instanceof Container && ((Container) screen).getLayout() == null
                && !screen.isPreferredSizeSet()) {
            // A popup laid out by hand is as large as the bounds its parts were given.
            screen.setPreferredSize(extentOf((Container) screen));
        }
        Frame frame = new Frame(def, screen, opener, step, dialog);
        stack.push(frame);
        if (dialog != null) {
            dialog.pack();
            dialog.setLocationRelativeTo(mainFrame);
            dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                @Override
                public void windowClosing(java.awt.event.WindowEvent e) {
                    if (stack.peek() == frame) {
                        close(frame, "Close", false);
                    }
                }
            });
            if (stack.contains(frame)) {
                // Modal: returns once the popup is closed and has handed its values back.
                dialog.setVisible(true);
            }
        } else {
            showTop();
        }
    }

    /** The size that holds the container's parts where they were placed, with a margin. */
    private static java.awt.Dimension extentOf(Container container) {
        int width = 0;
        int height = 0;
        for (Component part : container.getComponents()) {
            width = Math.max(width, part.getX() + part.getWidth());
            height = Math.max(height, part.getY() + part.getHeight());
        }
        return new java.awt.Dimension(width + 10, height + 10);
    }

    /** Hands the step's values from the opener to the screen: the early ones, or the others. */
    private static void handOn(Navigation.Step step, Object opener, Component screen, boolean early) {
        for (Navigation.Transfer value : step.values) {
            if (value.early == early) {
                Object v = value.create != null ? newInstance(value.create) : invoke(opener, value.getter);
                invoke(screen, value.setter, v);
            }
        }
    }

    private Frame stackFrameOf(Window owner) {
        return stack.peek();
    }

    private static Component screenOf(Frame f) {
        return f == null ? null : f.screen;
    }

    private void close(Frame popup, String actionKey, boolean handBack) {
        stack.remove(popup);
        if (handBack) {
            handBack(popup);
            if (popup.screen instanceof PopupAddPanel) {
                takeIn(popup.opener);
            }
        }
        if (popup.dialog != null) {
            popup.dialog.dispose();
        } else {
            showTop();
        }
        notifyReturnTo(popup.opener, returnKey(popup, actionKey));
    }

    /** The key the screen that opened the frame is told: the opening step's notify, else the closing key. */
    private static String returnKey(Frame frame, String closingKey) {
        return frame.openedBy != null && frame.openedBy.notify != null ? frame.openedBy.notify : closingKey;
    }

    /** An opener that adds what a popup (a PopupAddPanel) hands it takes it in. */
    private static void takeIn(Object opener) {
        if (opener instanceof PopupAddParentPanel) {
            ((PopupAddParentPanel) opener).processPopupAdd();
        }
    }

    /** Shows the issue key that a submit's answer names, where it names one, as an information message. */
    private static void showIssueKey(Component screen, TransferObject answer) {
        if (answer == null || !(screen instanceof SBPanel)) {
            return;
        }
        for (Method m : answer.getClass().getMethods()) {
            if (m.getName().equals("getIssueKey") && m.getParameterCount() == 0) {
                try {
                    Object key = m.invoke(answer);
                    if (key != null) {
                        ((SBPanel) screen).setMessage(new SBMessage(SBMessage.INFORMATION, key.toString()));
                    }
                } catch (ReflectiveOperationException e) {
                    throw new TanzaniteRuntimeException("ERRnavigationValue getIssueKey", e);
                }
            }
        }
    }

    /** Hands the popup's return values to the screen that opened it. */
    private static void handBack(Frame popup) {
        if (popup.openedBy != null) {
            for (Navigation.Transfer ret : popup.openedBy.returns) {
                invoke(popup.opener, ret.setter, invoke(popup.screen, ret.getter));
            }
        }
    }

    /** Tells the screen returned to: setupForNotifyReturn, the fetch and set of its data, notifyReturn. */
    private static void notifyReturnTo(Object screen, String actionKey) {
        if (screen instanceof ScreenComponent) {
            ScreenComponent sc = (ScreenComponent) screen;
            sc.setupForNotifyReturn(actionKey);
            sc.setNotifyReturnDataOnScreen(actionKey, sc.fetchNotifyReturnData(actionKey));
            sc.notifyReturn(actionKey);
        }
    }

    private void showTop() {
        screenArea.removeAll();
        for (Frame f : stack) {
            if (f.dialog == null) {
                screenArea.add(f.screen, BorderLayout.CENTER);
                break;
            }
        }
        screenArea.revalidate();
        screenArea.repaint();
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new TanzaniteRuntimeException("ERRloadingFailure", e);
        }
    }

    /**
     * Calls the public method of that name whose parameters take the arguments given. A getter
     * name may be a chain of getters joined by dots (getA.getB: getB of what getA gives).
     */
    private static Object invoke(Object target, String name, Object... args) {
        if (target == null || name == null) {
            return null;
        }
        if (args.length == 0 && name.contains(".")) {
            Object value = target;
            for (String getter : name.split("\\.")) {
                value = invoke(value, getter);
            }
            return value;
        }
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (IllegalArgumentException e) {
                    continue;
                } catch (ReflectiveOperationException e) {
                    throw new TanzaniteRuntimeException("ERRnavigationValue " + name, e);
                }
            }
        }
        throw new TanzaniteRuntimeException("ERRnavigationValue " + name);
    }

    public <T extends TransferObject> T getTO(String flowName) {
        return getTO(flowName, null);
    }

    /**
     * The flow's answer, of the type the caller takes it as. A refusal (issues in place of the
     * answer) becomes the messages of the screen on top, as a submit's does, and ends the call
     * with a TanzaniteBusinessException of its first issue.
     */
    @SuppressWarnings("unchecked")
    public <T extends TransferObject> T getTO(String flowName, TransferObject request) {
        TransferObject answer = server.call(flowName, request);
        if (answer instanceof IssueLogTO && !((IssueLogTO) answer).getIssues().isEmpty()) {
            if (getCurrentScreen() instanceof SBPanel) {
                showIssues((SBPanel) getCurrentScreen(), ((IssueLogTO) answer).getIssues());
            }
            throw new TanzaniteBusinessException(((IssueLogTO) answer).getIssues().get(0).getMessageCode());
        }
        return (T) answer;
    }

    /** Calls each flow of the map with its request; the answers come back under the same names. */
    public Map<String, TransferObject> getTOs(Map<String, TransferObject> requests) {
        Map<String, TransferObject> answers = new LinkedHashMap<>();
        for (Map.Entry<String, TransferObject> e : requests.entrySet()) {
            answers.put(e.getKey(), server.call(e.getKey(), e.getValue()));
        }
        return answers;
    }

    /**
     * Asks the server for the content of the download flow named and writes it to the file given,
     * replacing it. The download is DOWNLOADED when written, FAILED when the server had no content.
     */
    public Download download(String flowName, TransferObject request, String filePath) {
        byte[] content = server.download(flowName, request);
        if (content == null) {
            return new Download(filePath, DownloadState.FAILED);
        }
        try {
            Files.write(Paths.get(filePath), content);
        } catch (IOException e) {
            throw new TanzaniteRuntimeException("ERRdownloadFailed " + filePath, e);
        }
        return new Download(filePath, DownloadState.DOWNLOADED);
    }

    public CustomerContext getCustomerContext() {
        return server.getCustomerContext();
    }

    /** Adds a message to the screen on top. */
    public void addMessage(SBMessage message) {
        if (getCurrentScreen() instanceof SBPanel) {
            ((SBPanel) getCurrentScreen()).setMessage(message);
        }
    }

    public void activateGlasspane() {
        setBusy(true);
    }

    public void deactivateGlasspane() {
        setBusy(false);
    }

    private void setBusy(boolean busy) {
        Container target = mainFrame;
        if (!stack.isEmpty() && stack.peek().dialog != null) {
            target = stack.peek().dialog;
        }
        if (target != null) {
            target.setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
        }
    }
}
