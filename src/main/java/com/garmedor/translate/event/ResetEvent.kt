/*
 * Carries no data, so only the class itself signals something to its receiver.
 */
package com.garmedor.translate.event

class ResetEvent
