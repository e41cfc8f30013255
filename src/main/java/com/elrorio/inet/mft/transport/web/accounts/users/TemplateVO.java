package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.vfs.AccountTemplate;
import com.elrorio.util.functor.UnaryFunction;
import com.elrorio.util.functor.UnaryPredicate;

/** An account template as the users pages offer it, identified by its name. */
public class TemplateVO {

    private final String name;

    private TemplateVO(String name) {
        this.name = name;
    }

    public String getId() {
        return name;
    }

    public String getName() {
        return name;
    }

    /** Makes the value object of a template. */
    public static class Converter extends UnaryFunction<AccountTemplate, TemplateVO> {

        @Override
        public TemplateVO evaluate(AccountTemplate template) {
            return new TemplateVO(template.getName());
        }
    }

    /** Finds the template of a template id. */
    public static class Finder extends UnaryPredicate<AccountTemplate> {

        private final String id;

        public Finder(String id) {
            this.id = id;
        }

        @Override
        public boolean evaluate(AccountTemplate template) {
            return template.getName().equals(id);
        }
    }
}
