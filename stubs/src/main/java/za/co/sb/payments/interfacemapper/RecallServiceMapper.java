/*
 * Stand-in for the payments' recall service mapper; MapStruct writes its implementation. The
 * screens here hold it without mapping anything through it.
 */
package za.co.sb.payments.interfacemapper;

import org.mapstruct.Mapper;

@Mapper
public interface RecallServiceMapper {
}
