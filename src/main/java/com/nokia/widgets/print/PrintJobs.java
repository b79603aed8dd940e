package com.nokia.widgets.print;

import java.awt.print.Printable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.PrinterInfo;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterLocation;
import javax.print.attribute.standard.SheetCollate;

/**
 * Prints a {@link Printable} on a print service with the settings collected
 * by {@link PrintDialog}, and tells about the services: names, state, paper
 * sizes and trays. Margins are in inches or, after setInches(false), in
 * millimetres, and are measured on the paper as it lies in portrait.
 */
public class PrintJobs {

    private static final DocFlavor FLAVOR = DocFlavor.SERVICE_FORMATTED.PRINTABLE;

    private final Printable printable;
    private final PrintService[] services = PrintServiceLookup.lookupPrintServices(FLAVOR, null);
    private final PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
    private MediaSizeName mediaSize;
    private Media mediaTray;
    private boolean inches = true;
    private double[] margins;

    public PrintJobs(Printable printable) {
        this.printable = printable;
    }

    /** The names of the print services, in the order of {@link #printService(int)}. */
    public String[] printerNames() {
        String[] names = new String[services.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = services[i].getName();
        }
        return names;
    }

    /** The print service at the index, or null for an index out of range such as -1. */
    public PrintService printService(int index) {
        return index >= 0 && index < services.length ? services[index] : null;
    }

    public String printerName(PrintService service) {
        return service.getName();
    }

    public String status(PrintService service) {
        return text(service, PrinterIsAcceptingJobs.class);
    }

    public String location(PrintService service) {
        return text(service, PrinterLocation.class);
    }

    public String comment(PrintService service) {
        return text(service, PrinterInfo.class);
    }

    private static String text(PrintService service, Class<? extends PrintServiceAttribute> category) {
        Attribute value = service.getAttribute(category);
        return value == null ? "" : value.toString();
    }

    /** The paper sizes the service offers. */
    public List<Media> mediaSizes(PrintService service) {
        return media(service, MediaSizeName.class);
    }

    /** The paper trays the service offers. */
    public List<Media> mediaTrays(PrintService service) {
        return media(service, MediaTray.class);
    }

    private static List<Media> media(PrintService service, Class<? extends Media> type) {
        List<Media> list = new ArrayList<Media>();
        Object values = service.getSupportedAttributeValues(Media.class, FLAVOR, null);
        if (values instanceof Media[]) {
            for (Media media : (Media[]) values) {
                if (type.isInstance(media)) {
                    list.add(media);
                }
            }
        }
        return list;
    }

    public void setCopies(int copies) {
        attributes.add(new Copies(copies));
    }

    public void setLandscape(boolean landscape) {
        attributes.add(landscape ? OrientationRequested.LANDSCAPE : OrientationRequested.PORTRAIT);
    }

    public void setInches(boolean inches) {
        this.inches = inches;
    }

    /** The paper size, or null for the service's default. */
    public void setMediaSize(MediaSizeName mediaSize) {
        this.mediaSize = mediaSize;
    }

    /** The tray, or null for the default; used only when no paper size is set. */
    public void setMediaTray(Media mediaTray) {
        this.mediaTray = mediaTray;
    }

    public void setMargins(double top, double bottom, double left, double right) {
        margins = new double[] { top, bottom, left, right };
    }

    public void setCollate(boolean collate) {
        attributes.add(collate ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
    }

    /** Prints into the file at the URI, or to the printer when it is null. */
    public void setOutputUri(URI uri) {
        if (uri == null) {
            attributes.remove(Destination.class);
        } else {
            attributes.add(new Destination(uri));
        }
    }

    public void setPageRanges(PageRanges ranges) {
        attributes.add(ranges);
    }

    /**
     * Prints the printable on the service.
     * 
     * @throws PrintException
     *             when there is no service, the margins do not fit the paper,
     *             or the service fails
     */
    public void print(PrintService service) throws PrintException {
        if (service == null) {
            throw new PrintException("No print service");
        }
        PrintRequestAttributeSet request = new HashPrintRequestAttributeSet(attributes);
        Media media = mediaSize != null ? mediaSize : mediaTray;
        if (media != null) {
            request.add(media);
        }
        MediaPrintableArea area = printableArea(service);
        if (area != null) {
            request.add(area);
        }
        service.createPrintJob().print(new SimpleDoc(printable, FLAVOR, null), request);
    }

    /** The area inside the margins, or null without margins or a known paper size. */
    private MediaPrintableArea printableArea(PrintService service) throws PrintException {
        Object media = mediaSize != null ? mediaSize : service.getDefaultAttributeValue(Media.class);
        MediaSize size = media instanceof MediaSizeName ? MediaSize.getMediaSizeForName((MediaSizeName) media) : null;
        if (margins == null || size == null) {
            return null;
        }
        int unit = inches ? MediaPrintableArea.INCH : MediaPrintableArea.MM;
        float width = size.getX(unit) - (float) (margins[2] + margins[3]);
        float height = size.getY(unit) - (float) (margins[0] + margins[1]);
        try {
            return new MediaPrintableArea((float) margins[2], (float) margins[0], width, height, unit);
        } catch (IllegalArgumentException e) {
            throw new PrintException(e);
        }
    }
}
