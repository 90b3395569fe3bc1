/*
 * Unpacks a zip archive from a file path into a destination directory. The constructor ensures the
 * destination exists, and extract streams the entries one by one, skips any whose resolved path
 * leaves the destination, creates folders for directory entries, and copies file entries in
 * 1024-byte chunks. Entry names are joined to destDir by plain concatenation, so destDir must end
 * with a separator. Any exception is logged and stops extraction, and entries already written stay
 * in place.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor
{

    final AppDataManager dataManager;

    private String zipPath;
    private String destDir;

    public ZipExtractor(AppDataManager dataManager, String zipFile, String location)
    {
        this.dataManager = dataManager;
        zipPath = zipFile;
        destDir = location;
        ensureDirectory("");
    }

    private void ensureDirectory(String dirPath)
    {
        // dirPath is appended directly to destDir; the empty string checks destDir itself.
        File file = new File(destDir + dirPath);
        if (!file.isDirectory())
        {
            file.mkdirs();
        }
    }

    public void extract()
    {
        try
        {
            InputStream is;
            ZipInputStream zis;

            String filename;
            is = new FileInputStream(zipPath);
            zis = new ZipInputStream(is);

            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null)
            {
                filename = ze.getName();
                Log.v("Decompress", "Unzipping " + ze.getName());

                // skip entries that would end up outside the target directory
                String destRoot = new File(destDir).getCanonicalPath() + File.separator;
                if (!new File(destDir + filename).getCanonicalPath().startsWith(destRoot))
                {
                    zis.closeEntry();
                    continue;
                }

                if (ze.isDirectory())
                {
                    // Directory entries only create folders; file entries create their parent
                    // folder below.
                    ensureDirectory(filename);
                    continue;
                }

                // Parent folders are created here too, so file entries unpack even when the
                // archive has no directory entries.
                new File(destDir + filename).getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(destDir + filename);

                while ((count = zis.read(buffer)) != -1)
                {
                    fout.write(buffer, 0, count);
                }

                zis.closeEntry();
                fout.close();
            }

            zis.close();
        }

        catch (Exception e)
        {
            Log.e("Decompress", "unzip", e);
        }

    }
}
