/*
 * Stand-in for the client framework's navigation model, read from the navigation file: the screens,
 * their action steps, the menu entries and the values handed on between screens.
 *
 * <navigation>
 *   <screen name="..." class="...">
 *     <action key="..." step="popup|show|back|return|close|add|submit|print|export" target="screen name"
 *             flow="..." request="..." notify="..." then="back|return">
 *       <value getter="getterOnOpener" setter="setterOnOpened"/>   handed on when the target opens
 *       <value getter="..." setter="..." early="true"/>            handed on before it lays out
 *       <value create="class name" setter="..."/>                  a new object handed on
 *       <return getter="getterOnPopup" setter="setterOnOpener"/>   handed back when it returns
 *     </action>
 *     (submit sends the screen's getCRUDTO(), or what its getter named by request="..." gives, to
 *      the flow named and hands the answer to setCRUDTO; a flow that stores nothing answers with
 *      an IssueLogTO instead, whose issues the screen may override or else is shown; then="back"
 *      (or "return") leaves the screen once the flow answered without issues, as a back (or
 *      return) step does, and the answer's issueKey (set by the flow or by setCRUDTO) is shown as
 *      the outcome; add hands the popup's returns to its opener, as return does, and keeps the
 *      popup open)
 *     (a popup or show step's notify names the key its opener is told when the target returns,
 *      closes or goes back; without it the opener is told the key that closed the target)
 *     (print hands the report named by target, what the first value's getter gives, to the print
 *      device; export asks for a file and writes that report to it, each return's setter gets the
 *      file's path, and the screen is told notifyReturn with the key notify names, or the action's;
 *      on a popup or show step, notify names the key the opener is told when the target returns;
 *      a submit step with a target shows that screen in place of the submitting one; a getter may
 *      be a chain of getters joined by dots, getA.getB)
 *   </screen>
 *   <menu group="..." title="..." target="screen name" popup="true|false"> values, returns </menu>
 * </navigation>
 */
package za.co.sb.core.client.components.navigation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;

public class Navigation {

    /** A value handed from one screen to another through a getter (or a new object) and a setter. */
    public static class Transfer {
        public final String getter;
        public final String create;
        public final String setter;
        /** Handed on before the target lays out its components, for a target built from it. */
        public final boolean early;

        Transfer(Element e) {
            this.getter = attr(e, "getter");
            this.create = attr(e, "create");
            this.setter = attr(e, "setter");
            this.early = "true".equals(attr(e, "early"));
        }
    }

    /** What an action key does on a screen, or what a menu entry opens. */
    public static class Step {
        public final String key;
        public final String step;
        public final String target;
        public final String group;
        public final String title;
        public final String flow;
        /** The getter on the screen whose answer a submit step sends; getCRUDTO where none. */
        public final String request;
        public final String notify;
        /** For a submit step, back or return: the step taken once its flow answered without issues. */
        public final String then;
        public final boolean popup;
        public final List<Transfer> values = new ArrayList<>();
        public final List<Transfer> returns = new ArrayList<>();

        Step(Element e) {
            this.key = attr(e, "key");
            this.step = attr(e, "step");
            this.target = attr(e, "target");
            this.group = attr(e, "group");
            this.title = attr(e, "title");
            this.flow = attr(e, "flow");
            this.request = attr(e, "request");
            this.notify = attr(e, "notify");
            this.then = attr(e, "then");
            this.popup = "true".equals(attr(e, "popup")) || "popup".equals(step);
            for (Element child : children(e, "value")) {
                values.add(new Transfer(child));
            }
            for (Element child : children(e, "return")) {
                returns.add(new Transfer(child));
            }
        }
    }

    /** A screen of the navigation file with the steps of its action keys. */
    public static class ScreenDef {
        public final String name;
        public final String className;
        public final String title;
        public final Map<String, Step> actions = new LinkedHashMap<>();

        ScreenDef(Element e) {
            this.name = attr(e, "name");
            this.className = attr(e, "class");
            this.title = attr(e, "title") == null ? name : attr(e, "title");
            for (Element child : children(e, "action")) {
                Step step = new Step(child);
                actions.put(step.key, step);
            }
        }
    }

    private final Map<String, ScreenDef> screens = new LinkedHashMap<>();
    private final List<Step> menu = new ArrayList<>();

    public Navigation(InputStream in) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            for (Element e : children(doc.getDocumentElement(), "screen")) {
                ScreenDef def = new ScreenDef(e);
                screens.put(def.name, def);
            }
            for (Element e : children(doc.getDocumentElement(), "menu")) {
                menu.add(new Step(e));
            }
        } catch (Exception e) {
            throw new TanzaniteRuntimeException("ERRnavigationFile", e);
        }
    }

    public ScreenDef getScreen(String name) {
        ScreenDef def = screens.get(name);
        if (def == null) {
            throw new TanzaniteRuntimeException("ERRunknownScreen " + name);
        }
        return def;
    }

    /** The screen whose class is the one given, or null. */
    public ScreenDef getScreenFor(Class<?> type) {
        for (ScreenDef def : screens.values()) {
            if (type.getName().equals(def.className)) {
                return def;
            }
        }
        return null;
    }

    public List<Step> getMenuEntries() {
        return menu;
    }

    private static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> result = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && tag.equals(n.getNodeName())) {
                result.add((Element) n);
            }
        }
        return result;
    }
}
