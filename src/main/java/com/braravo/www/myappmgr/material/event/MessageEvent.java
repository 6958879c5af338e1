/*
 * Event carrying an ActionType; title and summary start empty and are public fields that can be
 * assigned after construction.
 */
package com.braravo.www.myappmgr.material.event;

public class MessageEvent {

      public String title = "";
      public String summary = "";
      public ActionType operation;

      public MessageEvent(ActionType operation){
            this.operation = operation;
      }

}
