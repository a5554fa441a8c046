package com.garmedor.translate.event

/**
 * Posted when an offline language pack download is started.
 */
class DownloadLanguageEvent
