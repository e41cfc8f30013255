/*
 * Renders named FreeMarker templates into an output stream, encoding text with the charset held in
 * CHARSET. serviceFor builds a Configuration that loads templates from a directory. The
 * constructor registers this instance as the configuration's template exception handler, so
 * template errors are rethrown instead of being handled inside FreeMarker, and render wraps every
 * failure in OperationException.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.util.Guard;

import freemarker.core.Environment;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.File;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FreemarkerRenderingService implements PageRenderingService, TemplateExceptionHandler {

    private static final String CHARSET = decode("");

    private final Configuration configuration;

    public static FreemarkerRenderingService serviceFor(File home) throws Exception {
        Configuration config = new Configuration();
        config.setDirectoryForTemplateLoading(home);
        config.setObjectWrapper(new DefaultObjectWrapper());
        return new FreemarkerRenderingService(config);
    }

    public FreemarkerRenderingService(Configuration configuration) {
        Guard.notNull(configuration);
        this.configuration = configuration;
        // This changes the Configuration that was passed in, so every other user of that
        // Configuration also gets the rethrowing handler.
        this.configuration.setTemplateExceptionHandler(this);
    }

    public void render(String page, Object pageModel, OutputStream output) throws OperationException {
        try {
            Template template = configuration.getTemplate(page);
            Writer writer = new OutputStreamWriter(output, CHARSET);
            template.process(pageModel, writer);
            // The writer is flushed but not closed, so the caller's stream stays open after
            // rendering.
            writer.flush();
        } catch (Throwable t) {
            throw new OperationException(t);
        }
    }

    public void handleTemplateException(TemplateException te, Environment env, Writer out) throws TemplateException {
        // Rethrowing stops processing at the first template error, and the error then reaches
        // render's catch block.
        throw te;
    }

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Uses the same XOR scheme as FileSystemResource but with its own five keys; for example,
        // index 3 uses key 8.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
