/*
 * Keeps the supporting documents of one payment row as a working list that is edited in the popup
 * and written back to a shared map only on Save. The screen calls setRowId first and then
 * setDocuments, so the row's saved documents are loaded before the components are laid out. Upload
 * appends a document read from a file. Remove drops the document selected in the list. Save puts a
 * copy of the list into the map under the row id, and any other action leaves the map untouched.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JScrollPane;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.filechooser.SBFileChooser;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.payments.instructionservice.to.TransferDocTO;

/**
 * The supporting documents of a payment row (by the row's unique id): those it has are shown,
 * others uploaded from files and some removed; saved, they are the row's documents in the map the
 * payment screen hands in, and go with the payment when it is submitted.
 */
public class SupportingDocumentsPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Holds only the names, in the same order as documents, so a selected index here is also the
     * index of the document to remove.
     */
    private final JList<String> documentsList = new JList<String>();
    /**
     * Edits change only this working list; the map sees them only when Save copies the list into
     * it.
     */
    private final List<TransferDocTO> documents = new ArrayList<TransferDocTO>();
    /**
     * Owned by the payment screen and shared with it, so putting a list here changes what that
     * screen submits.
     */
    private Map<String, List<TransferDocTO>> rowDocuments;
    /**
     * The key into rowDocuments; it must be set before setDocuments, which looks the row up by it.
     */
    private String rowId;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        add(new JScrollPane(documentsList), BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        SBI18NButton upload = new SBI18NButton("INIupload");
        upload.addActionListener(e -> upload());
        SBI18NButton remove = new SBI18NButton("INIremove");
        remove.addActionListener(e -> {
            // A selected index of -1 means nothing is chosen, so Remove does nothing.
            if (documentsList.getSelectedIndex() >= 0) {
                // This index is valid only because showDocuments rebuilds the list from documents
                // in the same order after every change.
                documents.remove(documentsList.getSelectedIndex());
                showDocuments();
            }
        });
        buttons.add(upload);
        buttons.add(remove);
        buttons.add(new SBNavButton("Save", "INIsave"));
        buttons.add(new SBNavButton("Cancel", "INIcancel"));
        add(buttons, BorderLayout.SOUTH);
        // Shows the documents that setDocuments loaded, so setDocuments has to run before layout
        // for them to appear.
        showDocuments();
    }

    /** A file chosen becomes a document of the row, its content carried as Base64. */
    private void upload() {
        SBFileChooser chooser = new SBFileChooser();
        // A cancelled or closed dialog adds nothing.
        if (chooser.showOpenDialog(this) != SBFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            TransferDocTO document = new TransferDocTO();
            document.setDocumentName(file.getName());
            // The file type is the text after the last dot, e.g. "invoice.pdf" gives "pdf". With
            // no dot, lastIndexOf returns -1, the substring starts at 0, and the whole name is
            // used.
            document.setFileType(file.getName().substring(file.getName().lastIndexOf('.') + 1));
            // The whole file is read into memory and Base64-encoded into a string on the document.
            document.setFileContent(Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
            document.setFile(file);
            documents.add(document);
            showDocuments();
        } catch (IOException e) {
            // When the file cannot be read, no document is added and the list stays as it was.
            setMessage(new SBMessage(SBMessage.ERROR, "ERRfileNotFound", file.getName()));
        }
    }

    private void showDocuments() {
        List<String> names = new ArrayList<String>();
        for (TransferDocTO document : documents) {
            names.add(document.getDocumentName());
        }
        documentsList.setListData(names.toArray(new String[0]));
    }

    /** Saving makes the documents shown the row's. */
    @Override
    public void notifyAction(String action) {
        if ("Save".equals(action)) {
            // A new list is stored, so later edits in this popup do not reach the map until the
            // next Save.
            rowDocuments.put(rowId, new ArrayList<TransferDocTO>(documents));
        }
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    /** The documents of the payment's rows, by their unique ids; those of the row are shown. */
    public void setDocuments(Map<String, List<TransferDocTO>> rowDocuments) {
        this.rowDocuments = rowDocuments;
        // The saved documents are appended to the working list, so a second call for the same row
        // would list them twice.
        if (rowDocuments.get(rowId) != null) {
            documents.addAll(rowDocuments.get(rowId));
        }
    }

    public JList<String> getDocumentsList() {
        return documentsList;
    }
}
