/*
 * Error subtype built from only a code and a message, so its id stays null.
 */
package com.drarevio.mercury.data.api.model;

public class ApiResponse extends Error {
    public ApiResponse(int code, String error) {
        super(code, error);
    }
}
