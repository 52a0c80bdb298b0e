/*
 * Stand-in for the cash management client utilities' gap: an empty component that keeps the given
 * number of pixels free, across and down (none given: it only fills the space its layout gives it).
 */
package za.co.sb.cashmanutils.client_utils;

import java.awt.Dimension;

import javax.swing.JComponent;

public class Gap extends JComponent {

    private static final long serialVersionUID = 1L;

    public Gap() {
        this(0);
    }

    public Gap(int size) {
        Dimension d = new Dimension(size, size);
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);
    }
}
