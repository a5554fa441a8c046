/*
 * View contract for the voice translation presenter; it adds no methods to BaseView.
 */
package com.garmedor.translate.feature.model.voicetrans;

import com.garmedor.translate.mvp.BaseView;

interface VoiceTranslationView extends BaseView {
}
