/*
 * Stand-in for the framework's transfer object type: what screens and the server exchange. A TO
 * turns itself into a Data row and fills itself from one (see TransferObjectUtil).
 */
package za.co.sb.core.to;

import java.io.Serializable;

import za.co.sb.core.datamodel.Data;

public interface TransferObject extends Serializable {

    default Data returnAsData() {
        return TransferObjectUtil.returnAsData(this);
    }

    default TransferObject returnInstanceFromData(Data data) {
        return TransferObjectUtil.returnInstanceFromData(this, data);
    }
}
