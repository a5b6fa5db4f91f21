/*
 * Holds an operation code and the list of DTOs returned with it, and gives back the list, its
 * first DTO, or a printable summary of both.
 */
package com.obroren.da;

import com.obroren.util.Collections;

import java.util.List;

public class DaoResponse {
  String opCode;
  List dtos;

  public DaoResponse(String opCode, List dtos) {
    this.opCode = opCode;
    this.dtos = dtos;
  }

  public List getDtos() {
    return dtos;
  }

  /**
   * Returns element 0 only; any further DTOs can be reached only through getDtos.
   */
  public DTO getDto() {
    if (dtos.size() == 0) {
      throw new IllegalStateException("There is more than one DTO:" +
                                      Collections.toString(dtos));
    }
    return (DTO) dtos.get(0);
  }

  public String getOpCode() {
    return opCode;
  }

  public String toString() {
    return "DaoResponse[opcode=" + opCode + ", dtos=" +
        Collections.toString(dtos) + "]";
  }
}
