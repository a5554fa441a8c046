/*
 * Declares a stateless class with no members; code can tell it apart only by type.
 */
package com.garmedor.translate.event

class SignalEvent
