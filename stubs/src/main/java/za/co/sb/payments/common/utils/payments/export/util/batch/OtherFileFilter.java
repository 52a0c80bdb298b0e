/*
 * Stand-in for the payments' file filter of files of any other extension.
 */
package za.co.sb.payments.common.utils.payments.export.util.batch;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class OtherFileFilter extends FileFilter {

    @Override
    public boolean accept(File file) {
        return true;
    }

    @Override
    public String getDescription() {
        return "Other";
    }
}
