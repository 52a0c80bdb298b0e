/*
 * Stand-in for the client framework's hyperlink: a button drawn as underlined link text, its text
 * from a text key; a click runs its action listeners.
 */
package za.co.sb.core.client.components.hyperlink;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.util.Collections;

import javax.swing.JButton;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBI18NHyperLink extends JButton {

    private static final long serialVersionUID = 1L;

    public SBI18NHyperLink(String key) {
        super(Internationalizer.getInstance().retrieveValue(key));
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setMargin(new Insets(0, 0, 0, 0));
        setForeground(Color.BLUE);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setFont(getFont().deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON)));
    }
}
