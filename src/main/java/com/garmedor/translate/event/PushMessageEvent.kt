package com.garmedor.translate.event

/**
 * Posted when a push message was stored; the message lists reload from the prefs.
 */
class PushMessageEvent
