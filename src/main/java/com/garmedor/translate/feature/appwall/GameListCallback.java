/*
 * Receives refreshGames results: the requested page number with its parsed games, or a failure
 * message.
 */
package com.garmedor.translate.feature.appwall;

import com.garmedor.translate.service.net.model.GameInfo;

import java.util.List;

public interface GameListCallback {
  void onSuccess(int page, List<GameInfo> data);

  void onFail(String msg);
}
