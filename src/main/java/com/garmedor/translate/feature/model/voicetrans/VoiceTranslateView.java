/*
 * Adds nothing to BaseView; it only types the voice translation presenter's view.
 */
package com.garmedor.translate.feature.model.voicetrans;

import com.garmedor.translate.mvp.BaseView;

interface VoiceTranslateView extends BaseView {
}
