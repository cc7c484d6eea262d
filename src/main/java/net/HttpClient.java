package net;

/**
 * The type of an HTTP client (app.http.HttpRequestSender). Nothing calls a member through it.
 */
public interface HttpClient {
}
