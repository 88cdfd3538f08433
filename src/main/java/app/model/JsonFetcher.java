/*
 * Abstracts fetching a JSON string for a URL; implementations choose how.
 */
package app.model;

public interface JsonFetcher {
    String fetchJson(String url);
}
