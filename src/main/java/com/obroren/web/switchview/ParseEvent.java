/*
 * Event that carries only its source; PortGbicModel.dataChanged accepts one.
 */
package com.obroren.web.switchview;

public class ParseEvent extends java.util.EventObject {

  public ParseEvent(Object source) {
    super(source);
  }

}
