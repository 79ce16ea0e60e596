// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk;

/** Private-server addresses; the in-memory IM has no servers, so it holds nothing. */
public class ServerAddresses {
}
