/*
 * Holds a stop id, a line id, a day type and a nested list of timetable entries parsed from a SOAP
 * element. The constructor reads the three scalar children with the same text-or-boxed conversion
 * as the other DTOs, and hands the Horas child to VectorHora. The index methods expose all four
 * fields in one order from 0 to 3.
 */
package com.ixvolix.belvotra.wsdl2code;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Horari implements KvmSerializable{
	
	// -- public variables --
	// ------------------------
		public int idParada;
		public int idLinia;
		public String tipusDia;
		/**
		 * Stays null when the Horas child is absent or the source is null.
		 */
		public VectorHora horas;
		// ------------------------
		
		// -- Wsdl2Code --
		// ---------------
		// Constructor
		public Horari(SoapObject soapObject)
		{
			if (soapObject == null)
				return;
			
			if (soapObject.hasProperty("IdParada"))
			{
				Object obj = soapObject.getProperty("IdParada");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		        	// Text that is not an integer throws NumberFormatException here, before
		        	// IdLinia, TipusDia and Horas are read.
		        	idParada = Integer.parseInt(j.toString());
		        }
				else if (obj!= null && obj instanceof Number)
				{
					idParada = (Integer) obj;
				}
			}
			if (soapObject.hasProperty("IdLinia"))
			{
				Object obj = soapObject.getProperty("IdLinia");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            idLinia = Integer.parseInt(j.toString());
		        }
				else if (obj!= null && obj instanceof Number)
				{
					idLinia = (Integer) obj;
				}
			}
			if (soapObject.hasProperty("TipusDia"))
			{
				Object obj = soapObject.getProperty("TipusDia");
				if (obj != null && obj.getClass().equals(SoapPrimitive.class))
		        {
		        	SoapPrimitive j =(SoapPrimitive) obj;
		            tipusDia = j.toString();
		        }
				else if (obj!= null && obj instanceof String)
				{
					tipusDia = (String) obj;
				}
			}
			if (soapObject.hasProperty("Horas"))
			{
				// Unlike the scalar fields, this child gets no type check. It is cast straight to
				// SoapObject, so any other non-null value throws ClassCastException, and the
				// result is passed to VectorHora as it is.
				SoapObject obj = (SoapObject) soapObject.getProperty("Horas");
				horas = new VectorHora(obj);
			}
		}
		// Constructor buit
		public Horari() 
		{}
		
		
		@Override
		public Object getProperty(int index) {
			switch(index)
			{
			case 0:
				return idParada;
			case 1:
				return idLinia;
			case 2:
				return tipusDia;
			case 3:
				return horas;
			}
			return null;
		}

		@Override
		public int getPropertyCount() {
			return 4;
		}

		@Override
		public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
				switch(index)
		    	{
		    	case 0:
	    			info.type = PropertyInfo.INTEGER_CLASS;
	    			info.name = "IdParada";
		    	break;
		    	
		    	case 1:
	    			info.type = PropertyInfo.INTEGER_CLASS;
	    			info.name = "IdLinia";
		    	break;
		    	
		    	case 2:
	    			info.type = PropertyInfo.STRING_CLASS;
	    			info.name = "TipusDia";
		    	break;
		    	
		    	case 3:
	    			// Reported as a vector type, matching the VectorHora object that getProperty
	    			// returns at index 3.
	    			info.type = PropertyInfo.VECTOR_CLASS;
	    			info.name = "Horas";
		    	break;
		    	}
		}

		@Override
		public void setProperty(int index, Object value) {
			// Nothing to do
		}
		// ---------------

}
