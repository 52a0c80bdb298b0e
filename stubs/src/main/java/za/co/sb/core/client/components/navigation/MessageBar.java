/*
 * Stand-in part of the client framework: the bar above a screen that shows its messages.
 */
package za.co.sb.core.client.components.navigation;

import java.awt.Color;
import java.awt.Component;
import java.util.function.Supplier;

import javax.swing.JLabel;
import javax.swing.Timer;

import za.co.sb.core.client.components.containers.SBPanel;

class MessageBar extends JLabel {

    private static final long serialVersionUID = 1L;

    MessageBar(Supplier<Component> screen) {
        Timer timer = new Timer(300, e -> refresh(screen.get()));
        timer.start();
    }

    private void refresh(Component screen) {
        StringBuilder text = new StringBuilder();
        Color color = Color.BLUE;
        if (screen instanceof SBPanel) {
            for (SBMessage m : ((SBPanel) screen).getMessages()) {
                text.append(text.length() == 0 ? "" : "  ").append(m.getMessage());
                if (m.getType() == SBMessage.ERROR) {
                    color = Color.RED;
                }
            }
        }
        setForeground(color);
        setText(text.toString());
    }
}
