/*
 * Static helper that builds ad hoc transfer advices and their per-file transfer objects, and turns
 * them into web view objects. createAdvice takes one id for the advice and one per file from a
 * single shared generator. Each file's download link is built from the folder id and a
 * TransferObjectKey of advice id and object id. Expiry, download limits and delete-after-limit
 * settings come from the request details, and each file gets its own limits instance. toAdviceVO
 * and toTransferObjectVO read the built objects back into flat VOs for the web layer.
 */
package com.elrorio.inet.mft.subsystems.adhoctransfer;

import com.elrorio.inet.mft.AdHocTransferAdvice;
import com.elrorio.inet.mft.AdHocTransferDetails;
import com.elrorio.inet.mft.AdHocTransferLimits;
import com.elrorio.inet.mft.AdHocTransferObject;
import com.elrorio.inet.mft.subsystems.adhoctransfer.web.AdviceVO;
import com.elrorio.inet.mft.subsystems.adhoctransfer.web.TransferObjectVO;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.VfsFile;
import com.elrorio.inet.vfs.VfsPaths;
import com.elrorio.util.DefaultIdGenerator;
import com.elrorio.util.IdGenerator;
import com.elrorio.util.TextUtil;
import com.elrorio.util.TimeSource;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class AdHocTransferAdviceBuilder {

    /**
     * Backing array for the link format and URL encoding name below; both are read once, when the
     * class is initialised.
     */
    private static final String[] strings = (new String[]{"", ""})
            .clone();
    /**
     * Shared by every call in this class, so advice ids and object ids come from the same
     * generator.
     */
    private static final IdGenerator idGenerator = new DefaultIdGenerator();
    private static final String createLinkBaseFormat = strings[0];
    private static final String urlEncoding = strings[1];

    private AdHocTransferAdviceBuilder() {
    }

    /**
     * Builds one transfer object per file, all under one advice id, then copies the sender,
     * recipient lists, subject, message and template settings from details onto the advice. The
     * details' cc and bcc collections must be non-null, since their size is read.
     */
    public static AdHocTransferAdvice createAdvice(String folderId, Account account, Collection<VfsFile> files, AdHocTransferDetails details) {
        final String adviceId = idGenerator.nextId();
        Collection<AdHocTransferObject> transferObjects = new ArrayList<AdHocTransferObject>(files.size());
        AdHocTransferLimits baseLimits = toTransferLimits(details);
        for (VfsFile file : files) {
            // A new limits instance per file, built from the shared base, so no two transfer
            // objects share one limits object.
            AdHocTransferLimits limits = new AdHocTransferLimits(baseLimits);
            transferObjects.add(createTransferObject(folderId, adviceId, file, limits));
        }

        AdHocTransferAdvice advice = new AdHocTransferAdvice(adviceId, account.getLogin(), transferObjects);
        // The author is the account's username when it has text, otherwise the login, which is
        // also the advice's owner argument above.
        advice.setAuthor(TextUtil.hasText(account.getUsername()) ? account.getUsername() : account.getLogin());
        advice.setSender(details.getSender());
        advice.setReplyTo(details.getReplyTo());
        // Cc and bcc recipients are copied into arrays sized exactly to the source collections.
        advice.setCcRecipients(details.getCcRecipients().toArray(new String[details.getCcRecipients().size()]));
        advice.setBccRecipients(details.getBccRecipients().toArray(new String[details.getBccRecipients().size()]));
        advice.setSubject(details.getSubject());
        advice.setMessage(details.getMessage());
        advice.setMultipartEmail(details.isMultipartEmail());
        advice.setTextTemplate(details.getTextTemplate());
        advice.setHtmlTemplate(details.getHtmlTemplate());
        advice.setSendPasswordSeparately(details.isExcludePasswordFromEmail());
        return advice;
    }

    /**
     * Gives the object a fresh id, and its link embeds both the advice id and that object id, so
     * each file gets a distinct link.
     */
    public static AdHocTransferObject createTransferObject(String folderId, String adviceId, VfsFile file, AdHocTransferLimits limits) {
        final String objectId = idGenerator.nextId();
        URI link = buildUri(folderId, new TransferObjectKey(adviceId, objectId));
        return new AdHocTransferObject(objectId, file, link, limits);
    }

    public static AdviceVO toAdviceVO(AdHocTransferAdvice advice) {
        List<TransferObjectVO> objects = new ArrayList<TransferObjectVO>();
        for (AdHocTransferObject o : advice) {
            objects.add(toTransferObjectVO(o));
        }
        // A dispatch time of -1 is shown as new Date(0), the epoch, instead of being passed
        // through as a real timestamp.
        return new AdviceVO(
                advice.getId(),
                objects,
                advice.getSender(),
                advice.getRecipient(),
                advice.getCcRecipients(),
                advice.getBccRecipients(),
                advice.getSubject(),
                advice.getMessage(),
                advice.getDispatchTime() != -1 ? new Date(advice.getDispatchTime()) : new Date(0),
                advice.isRevoked(),
                advice.isExpired()
        );
    }

    /**
     * The stored path is split into its file name and parent directory, using VfsPaths, for the
     * view.
     */
    public static TransferObjectVO toTransferObjectVO(AdHocTransferObject object) {
        return new TransferObjectVO(
                object.getId(),
                VfsPaths.nameOf(object.getPath()),
                VfsPaths.parentOf(object.getPath()),
                object.getTransferLimits().getExpirationDate(),
                object.isRevoked(),
                object.isExpired(),
                object.getDownloadCount()
        );
    }

    /**
     * Computes the expiration date once, so every file in one advice gets the same date.
     */
    private static AdHocTransferLimits toTransferLimits(AdHocTransferDetails details) {
        return new AdHocTransferLimits(computeExpirationDate(details.getExpireAfterDays()), details.getMaxDownloads(), details.isDeleteAfterMaxDownloads());
    }

    /**
     * The format receives two arguments, the URL-encoded folder id and then the URL-encoded key
     * string; URI.create throws IllegalArgumentException if the formatted result is not a valid
     * URI.
     */
    private static URI buildUri(String folderId, TransferObjectKey key) {
        return URI.create(String.format(createLinkBaseFormat, encode(folderId), encode(key.toString())));
    }

    private static String encode(String s) {
        try {
            // URLEncoder replaces reserved characters, so a folder id or key holding '/' or '&'
            // cannot break the link's structure.
            return URLEncoder.encode(s, urlEncoding);
        } catch (UnsupportedEncodingException e) {
            // If the encoding name is not supported, the raw string is used unencoded rather than
            // failing the build.
            return s;
        }
    }

    /**
     * -1 means no expiry and yields null; any other value is added as calendar days to the current
     * time, so 3 days from the 30th of a 31-day month lands on the 2nd of the next month.
     */
    private static Date computeExpirationDate(int expireAfterDays) {
        if (expireAfterDays == -1) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        // Takes the time from TimeSource rather than the system clock directly, so the start
        // instant comes from TimeSource.
        calendar.setTime(new Date(TimeSource.currentTimeMillis()));
        calendar.add(Calendar.DATE, expireAfterDays);

        return calendar.getTime();
    }
}
