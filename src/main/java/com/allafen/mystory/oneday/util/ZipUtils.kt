/*
 * Packs files and directory trees into one zip archive written to a destination path. zip walks
 * the list and sends plain files to zipFile, which stores each under its bare name, and
 * directories to zipDirectory, which recurses and names entries by their path from the top folder
 * down; both copy bytes in 4096-byte chunks. zipFilePath only turns path strings into File objects
 * before calling zip.
 */
package com.allafen.mystory.oneday.util

import com.allafen.mystory.oneday.logging.OneDayLog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {
    private const val BUFFER_SIZE = 4096

    /**
     * Compress the given files and directories into one zip file.
     * @param listFiles files and directories to add.
     * @param destZipFile The path name of destination zip file.
     */
    @Throws(FileNotFoundException::class, IOException::class)
    fun zip(listFiles: List<File>, destZipFile: String?) {
        // The archive is flushed and closed only after every entry is written. Two inputs that map
        // to the same entry name make ZipOutputStream throw a ZipException.
        val zos = ZipOutputStream(FileOutputStream(destZipFile))
        for (file in listFiles) {
            if (file.isDirectory) {
                zipDirectory(file, file.name, zos)
            } else {
                zipFile(file, zos)
            }
        }
        zos.flush()
        zos.close()
        OneDayLog.d("ZipUtils", "Zipped Successfully")
    }

    @Throws(FileNotFoundException::class, IOException::class)
    fun zipFilePath(files: ArrayList<String>, destZipFile: String) {
        val filesList: ArrayList<File> = ArrayList()
        for (i in 0 until files.size) {
            filesList.add(File(files[i]))
        }
        zip(filesList, destZipFile)
    }


    /**
     * Compress the given directory with all its files.
     */
    @Throws(FileNotFoundException::class, IOException::class)
    private fun zipDirectory(folder: File, parentFolder: String, zos: ZipOutputStream) {
        // Only files get entries, so empty subfolders leave nothing in the archive. Example: a
        // folder photos holding a/b.jpg gives the entry photos/a/b.jpg.
        for (file in folder.listFiles()) {
            if (file.isDirectory) {
                zipDirectory(file, parentFolder + "/" + file.name, zos)
                continue
            }
            zos.putNextEntry(ZipEntry(parentFolder + "/" + file.name))
            val bis = BufferedInputStream(FileInputStream(file))
            val bytesIn = ByteArray(BUFFER_SIZE)
            var read = 0
            while (bis.read(bytesIn).also { read = it } != -1) {
                zos.write(bytesIn, 0, read)
            }
            bis.close()
            zos.closeEntry()
        }
    }

    /**
     * Compress the given file
     */
    @Throws(FileNotFoundException::class, IOException::class)
    private fun zipFile(file: File, zos: ZipOutputStream) {
        // The entry name drops the parent path, so files with the same name from different folders
        // collide.
        zos.putNextEntry(ZipEntry(file.name))
        val bis = BufferedInputStream(FileInputStream(file))
        val bytesIn = ByteArray(BUFFER_SIZE)
        var read = 0
        while (bis.read(bytesIn).also { read = it } != -1) {
            zos.write(bytesIn, 0, read)
        }
        bis.close()
        zos.closeEntry()
    }
}
