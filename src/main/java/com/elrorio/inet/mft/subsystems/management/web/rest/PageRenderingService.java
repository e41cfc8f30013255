package com.elrorio.inet.mft.subsystems.management.web.rest;

import java.io.OutputStream;

/**
 * Renders pages
 */
public interface PageRenderingService {

    /**
     * renders a page
     * @param template page template resource name
     * @param model data object
     * @param page stream the rendered page is written to
     * @throws OperationException if rendering a page fails
     */
    void render(String template, Object model, OutputStream page) throws OperationException;
    
    class OperationException extends Exception {

        /**
         * Constructor for OperationException.
         */
        public OperationException() {
            super();
        }

        /**
         * Constructor for OperationException.
         * @param message String
         */
        public OperationException(String message) {
            super(message);
        }

        /**
         * Constructor for OperationException.
         * @param message String
         * @param cause Throwable
         */
        public OperationException(String message, Throwable cause) {
            super(message, cause);
        }

        /**
         * Constructor for OperationException.
         * @param cause Throwable
         */
        public OperationException(Throwable cause) {
            super(cause);
        }
    }
    
}
