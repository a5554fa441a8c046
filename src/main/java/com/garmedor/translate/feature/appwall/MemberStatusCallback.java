/*
 * Signals that queryMemberStatus parsed a reply; no failure method exists.
 */
package com.garmedor.translate.feature.appwall;

public interface MemberStatusCallback {
  void onSuccess();
}
