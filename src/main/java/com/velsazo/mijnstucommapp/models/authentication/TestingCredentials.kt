/*
 * Credentials subclass adding an access token; username and password stay null.
 */
package com.velsazo.mijnstucommapp.models.authentication

class TestingCredentials(var accesstoken: String? = null) : Credentials()
