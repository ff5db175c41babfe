package com.galnerex.data.listener;

/**
 * Takes over logging out when the user leaves or the server rejects the token.
 */
public interface LogoutListener {
    void onLogout();

    void onTokenInvalid();
}
