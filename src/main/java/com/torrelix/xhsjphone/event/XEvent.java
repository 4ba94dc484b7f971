/*
 * Empty base class. AuthEvent, DocDetailUpdateEvent, DocListEvent and both index update events
 * extend it.
 */
package com.torrelix.xhsjphone.event;

public class XEvent {
}
