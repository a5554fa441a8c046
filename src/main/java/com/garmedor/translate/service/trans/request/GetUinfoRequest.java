package com.garmedor.translate.service.trans.request;

/**
 * Asks for the signed-in user; the user token names who.
 */
public class GetUinfoRequest {
}
